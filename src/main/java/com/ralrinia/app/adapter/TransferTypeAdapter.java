/*
 * Shows each string of a list as one row and marks at most one row, the one at currentSelected,
 * through the text view's selected state.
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
 * The account rows of the transfer sheet, with the chosen account marked selected.
 */
public class TransferTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;
    /**
     * -1 marks no row, since positions start at 0.
     */
    private int currentSelected = -1;

    public TransferTypeAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCurrentSelected(int position) {
        currentSelected = position;
        // Redraws every row, so the old choice loses its mark as the new one gains it.
        notifyDataSetChanged();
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
        View view = convertView != null ? convertView : View.inflate(context, R.layout.trade_type_item, null);
        TextView num = view.findViewById(R.id.num);
        num.setText(list.get(position));
        // Recycled rows are reset here too, so a reused view never keeps an earlier mark.
        num.setSelected(position == currentSelected);
        return view;
    }
}
