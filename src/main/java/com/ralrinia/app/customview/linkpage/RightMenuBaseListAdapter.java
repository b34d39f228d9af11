/*
 * Backs the right-hand list of the linked menus. getView builds each row only once, then reuses it
 * from the view's tag. Before the row's data is bound, selectedChanged styles it from its entry's
 * selected flag, which setSelection sets.
 */
package com.ralrinia.app.customview.linkpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Right-hand list adapter of the linked menus, with a subclass-defined ViewHolder. At most one
 * entry is selected; the subclass styles the selected row in selectedChanged.
 */
public abstract class RightMenuBaseListAdapter<T extends BaseListViewHolder, K extends BaseMenuBean> extends BaseAdapter {

    private final LayoutInflater inflater;
    protected Context context;
    protected List<K> list;

    public RightMenuBaseListAdapter(Context context, List<K> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the caller's list object itself, so setSelection later changes the flags on the
     * caller's own entries.
     */
    public void setList(List<K> entityList) {
        this.list = entityList;
        notifyDataSetChanged();
    }

    public abstract T getViewHolder();

    public abstract int getLayoutId();

    public abstract void bindView(T holder, View convertView);

    public abstract void bindData(T holder, int position);

    public abstract void selectedChanged(T holder, boolean selected);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        T viewHolder;
        // A fresh row gets its rootView before bindView runs, so bindView can find its child
        // views. The tag lets a recycled row skip inflation.
        if (view == null) {
            viewHolder = getViewHolder();
            view = inflater.inflate(getLayoutId(), viewGroup, false);
            viewHolder.rootView = view;
            bindView(viewHolder, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (T) view.getTag();
        }
        // Selection styling runs before bindData, so anything bindData sets on the same views
        // wins.
        selectedChanged(viewHolder, list.get(i).isSelected());
        bindData(viewHolder, i);
        return view;
    }

    /**
     * Clears every flag before setting one, so at most one entry is selected.
     */
    public void setSelection(int selection) {
        for (K entity : list) {
            entity.setSelected(false);
        }
        // Selection must be a valid index, or this throws after every flag is already cleared. For
        // example, setSelection(2) on four entries leaves only entry 2 true.
        list.get(selection).setSelected(true);
        notifyDataSetChanged();
    }
}
