/*
 * Adapts a list of models to recycled rows for an AdapterView. Each row is inflated once from one
 * layout, and a holder object is built for it through Misc.createViewHolder and kept as the row's
 * tag. A subclass then fills that holder for each position in mappingData. updateList swaps the
 * backing list and asks the widget to redraw.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrinia.app.util.Misc;

import java.util.Collections;
import java.util.List;

public abstract class GenericListAdaptor<Model, Holder> extends BaseAdapter {

    /**
     * Starts as an empty list, so getCount returns 0 until updateList is first called.
     */
    protected List<Model> mItems = Collections.emptyList();

    protected Class<Holder> mHolderClass;
    protected LayoutInflater mInflater = null;

    protected int mLayoutId;

    public GenericListAdaptor(Context context, int layoutId, Class<Holder> holderClass) {
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mHolderClass = holderClass;
    }

    public void updateList(List<Model> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so after updateList the same id can name a different model.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        // A recycled row already carries its holder as its tag, so neither inflation nor holder
        // creation is repeated.
        if (convertView != null) {
            holder = convertView.getTag();
        } else {
            convertView = mInflater.inflate(mLayoutId, parent, false);
            holder = Misc.createViewHolder(mHolderClass, convertView);
            convertView.setTag(holder);
        }
        Object dao = getItem(position);

        // A null item leaves the row as it is, without binding.
        if (dao == null) return convertView;
        mappingData((Model)dao, (Holder)holder);
        return convertView;
    }

    public abstract void mappingData(Model dao, Holder holder);
}
