/*
 * Feeds the table one TableItem per cell. getView puts the item's text into the cell's content
 * TextView and applies the item's colour when one is set.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.Kchart.bean.TableItem;
import com.ralrinia.app.R;

import java.util.List;

/**
 * Cells of the large trades table (time, fund amount, amount, price), in the order TableBorderLayout
 * lays them out. A cell's colour of 0 keeps the layout's text colour.
 */
public class TradeAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Kept by reference; a null list gives an empty table through getCount.
     */
    private final List<TableItem> mItems;

    public TradeAdapter(Context context, List<TableItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public TableItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when one is given. Otherwise it inflates a new cell against the
        // parent without attaching it, since the AdapterView adds the returned view itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_table_trade_list, parent, false);
        TextView content = view.findViewById(R.id.content);
        TableItem item = getItem(position);
        content.setText(item.getConten());
        if (item.getColor() != 0) {
            content.setTextColor(item.getColor());
        }
        return view;
    }
}
