/*
 * Base adapter for the left menu column. Rows are built through the subclass hooks, and recycled
 * row views carry their holder in the view tag. Selection is not stored in the adapter but in each
 * entity's selected flag: setSelection keeps exactly one flag set, getSelection scans for it, and
 * getView colors rows from it.
 */
package com.ralrinia.app.customview.linkpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

import java.util.List;

/**
 * 左侧部分适配器--支持可自定义的ViewHolder
 *
 */

public abstract class LeftMenuBaseListAdapter<T extends BaseListViewHolder, K extends BaseMenuBean> extends BaseAdapter {

    private LayoutInflater inflater;
    protected Context context;

    protected List<K> list;
    /**
     * The list is kept by reference and may be null; count and item lookups treat null as empty.
     */
    public LeftMenuBaseListAdapter(Context context, List<K> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    public void setList(List<K> entityList) {
        // Replaces the reference and redraws. Selection flags travel with the entities, so a new
        // list brings its own selection.
        this.list = entityList;
        notifyDataSetChanged();
    }

    /**
     * getViewHolder, getLayoutId and bindView run once per newly inflated row; selectedChanged and
     * bindData run on every getView call.
     */
    public abstract T getViewHolder();
    public abstract int getLayoutId();
    public abstract void bindView(T holder, View convertView);
    public abstract void bindData(T holder, int position);
    public abstract void selectedChanged(T holder,boolean selected);
    public abstract int getIndicatorResId();

    @Override
    public int getCount() {
        if (null == list) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int i) {
        if (null == list) {
            return null;
        } else {
            return list.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        T viewHolder;
        // A new row gets a fresh holder bound to its child views and stored in its tag. A recycled
        // row reuses that holder.
        if (view == null) {
            viewHolder = getViewHolder();
            view = inflater.inflate(getLayoutId(), viewGroup, false);
            viewHolder.rootView = view;
            bindView(viewHolder,viewHolder.rootView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (T) view.getTag();
        }

        K entity = list.get(i);
            // Both branches set the background and call selectedChanged, so a recycled row never
            // keeps the look of its previous position.
            if (entity.isSelected()) {
                viewHolder.rootView.setBackgroundColor(context.getResources().getColor(Misc.getThemeResource(context,R.attr.background1)));
                selectedChanged(viewHolder,true);
            } else {
                viewHolder.rootView.setBackgroundResource(android.R.color.transparent);
                selectedChanged(viewHolder,false);
            }
        bindData(viewHolder, i);
        return view;
    }

    /**
     * Clears every flag and then sets the chosen one. For example, three entries with
     * setSelection(1) end up as false, true, false. A null list or an out-of-range index throws.
     */
    public void setSelection(int selection) {
        for (K entity : list) {
            entity.setSelected(false);
        }
        K entity = list.get(selection);
        entity.setSelected(true);
        notifyDataSetChanged();
    }

    /**
     * Returns the first flagged index. An empty list, or a list with nothing flagged, also returns
     * 0, so "none selected" looks the same as "first selected".
     */
    public int getSelection() {
        if (null == list || list.size() == 0) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            K task = list.get(i);
            if (task.isSelected()) {
                return i;
            }
        }
        return 0;
    }

}
