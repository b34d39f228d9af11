// Stand-in for easyrecyclerview's BaseViewHolder (not served): a row inflated from a layout that is bound to one item.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {
    public BaseViewHolder(ViewGroup parent, int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    public abstract void setData(M data);

    protected Context getContext() {
        return itemView.getContext();
    }

    /** The row's position in the adapter's data. */
    protected int getDataPosition() {
        return getAdapterPosition();
    }
}
