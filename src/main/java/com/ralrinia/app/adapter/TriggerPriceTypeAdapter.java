/*
 * A spinner-style adapter over integer price-type codes. getView maps code 1 to the last-price
 * label and any other code to the mark-price label. It marks as selected the row whose code equals
 * currentSelected. setCurrentSelected changes that code and refreshes every row.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;

import java.util.List;

/**
 * 1: 最新价格
 * 其他: 标记价格
 */
public class TriggerPriceTypeAdapter extends BaseAdapter {
    private List<Integer> list;
    private Context context;
    private boolean normol;
    private boolean isForSecuredExchange;

    /**
     * Holds a code from the list, not a row index, and 0 means nothing is selected. The
     * constructor's position argument is stored here as it is.
     */
    private int currentSelected;

    public TriggerPriceTypeAdapter(Context context, List<Integer> array, int position) {
        this.list = array;
        this.context = context;
        currentSelected = position;
    }

    @Override
    public int getCount() {
        return list == null ? 0: list.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the code as text, so 1 becomes "1".
        return "" + list.get(position);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call without reusing convertView.
        convertView = View.inflate(context, R.layout.trigger_price_type_item, null);
        TextView num = (TextView) convertView.findViewById(R.id.num);
        int v = list.get(position);
        if (v == 1) {
            num.setText(getContext().getResources().getString(R.string.public_last_price));
        }else {
            num.setText(getContext().getResources().getString(R.string.futures_mark_price));
        }
        // For example, with codes [1, 2] and currentSelected 2 only the mark-price row is
        // selected, and with 0 neither row is.
        if (currentSelected == 0) {
            num.setSelected(false);
        } else if (currentSelected == v) {
            num.setSelected(true);
        } else {
            num.setSelected(false);
        }
        return convertView;
    }

    public void setCurrentSelected(int currentSelected) {
        this.currentSelected = currentSelected;
        notifyDataSetChanged();
    }

    public void setNormol(boolean normol) {
        this.normol = normol;
    }

    public void setForSecuredExchange(boolean forSecuredExchange) {
        isForSecuredExchange = forSecuredExchange;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
