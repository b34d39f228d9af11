/*
 * Lists market-cap entries in a ListView, showing for each one its coin, its rank, its formatted
 * price and its market cap. Like the other adapters here, setData saves the list it replaces so
 * that getView can pass the old and new prices of a coin to ColorTextHelper.highlightPriceChange.
 * Rows are reused through a holder stored in the view's tag.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.MarketCapDao;
import com.ralrinia.app.util.ColorTextHelper;
import com.ralrinia.app.util.NumberFormatter;

import java.util.Collections;
import java.util.List;

public class ValueListAdapter extends BaseAdapter {
    private List<MarketCapDao> data = Collections.emptyList();
    private List<MarketCapDao> previousData = Collections.emptyList();
    private LayoutInflater inflater = null;
    private Context context;

    public ValueListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The current list becomes previousData before it is replaced; both lists start empty, so the
     * first call compares against nothing.
     */
    public void setData(List<MarketCapDao> data) {
        previousData = this.data;
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_item_value, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // The check runs only when both lists have the same length, so previousData.get(position)
        // cannot go out of range, and only when the coin at this position is unchanged.
        if (data.size() == previousData.size()) {
            if (data.get(position).coin.equals(previousData.get(position).coin)) {
                ColorTextHelper.highlightPriceChange(context, data.get(position).price, previousData.get(position).price, holder.price);
            }
        }

        holder.coin.setText(data.get(position).coin);
        // The rank is derived from the position and not from the data: position 0 shows "1" and
        // position 9 shows "10".
        holder.rank.setText(String.valueOf(position + 1));
        holder.price.setText(NumberFormatter.formatPrice(data.get(position).price));
        holder.value.setText(NumberFormatter.formatMarketCap(data.get(position).marketCap));

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.coin)
        TextView coin;
        @Bind(R.id.rank)
        TextView rank;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.value)
        TextView value;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
