package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for the rows a wrapper adapter adds around its inner adapter (a header or a load-more
 * footer): the row is only shown, never bound.
 */
public class BkViewHolder extends RecyclerView.ViewHolder {

    public BkViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Wraps a view the caller built.
     */
    public static BkViewHolder createViewHolder(Context context, View itemView) {
        return new BkViewHolder(itemView);
    }

    /**
     * Inflates the layout with the list's layout params, not attached.
     */
    public static BkViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        return new BkViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }
}
