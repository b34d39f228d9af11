/*
 * Feeds a popup list with one row per BadgeItem, showing the item's key as text and a red-dot tip
 * when its count is above zero. updateList swaps in a new list by reference and redraws. Each row
 * view is inflated once, and its title view is kept in a tag holder for reuse.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.RedDotIconTextView;
import com.ralrinia.app.util.BadgeItem;

import java.util.ArrayList;

public class ListPopupWindowAdapter extends BaseAdapter {
    private ArrayList<BadgeItem> mArrayList;
    private Context mContext;

    public ListPopupWindowAdapter(ArrayList<BadgeItem> arrayList, Context context) {
        mArrayList = arrayList;
        mContext = context;
    }

    public void updateList(ArrayList<BadgeItem> arrayList){
        mArrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow list order rather than the items themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_popup_window, null, false);
            holder.title = (RedDotIconTextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mArrayList != null) {
            BadgeItem item = mArrayList.get(position);
            if (holder.title != null) {
                holder.title.setText(item.key);
                // Example: a count of 3 turns the dot on, while a count of 0 or any negative count
                // turns it off.
                holder.title.setTipOn(item.count > 0);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        RedDotIconTextView title;
    }
}
