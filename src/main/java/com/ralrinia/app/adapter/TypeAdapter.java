/*
 * Maps a string list onto rows of the trade_type_item layout, with one text per row and nothing
 * else.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;

import java.util.List;

/**
 * Plain option rows of a bottom sheet: each row shows its text; the sheet reports the tapped row
 * by position.
 */
public class TypeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference; a null list gives no rows through getCount, and the row ids are just
     * positions.
     */
    private final List<String> list;

    public TypeAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused with only its text replaced, and a new row is inflated without
        // a parent.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.trade_type_item, null);
        TextView num = view.findViewById(R.id.num);
        num.setText(list.get(position));
        return view;
    }
}
