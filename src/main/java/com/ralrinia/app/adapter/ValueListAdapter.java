/*
 * Fills a ListView with market-cap entries, one row per coin showing its rank, price and market
 * cap. updateList keeps the previous list so that getView can pass each coin's new and old price
 * to Misc.comparePriceUpDown for the price view.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.MarketCapDao;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.util.Collections;
import java.util.List;

public class ValueListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MarketCapDao> mValues = Collections.EMPTY_LIST;
    /**
     * The previous list, compared against the current one. It starts as the same empty list, so no
     * comparison runs before data arrives.
     */
    private List<MarketCapDao> mLastValues = mValues;
    private LayoutInflater mInflater = null;

    public ValueListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void updateList(List<MarketCapDao> list) {
        // The order matters: the current list becomes the previous one before the new list is
        // stored.
        mLastValues = mValues;
        this.mValues = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mValues.size();
    }

    @Override
    public Object getItem(int i) {
        return mValues.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder h;
        if (view != null) {
            h = (ViewHolder)view.getTag();
        } else {
            view = mInflater.inflate(R.layout.list_item_value, viewGroup, false);
            h = new ViewHolder(view);
            view.setTag(h);
        }

        // Compares only when both lists have the same length and the same coin at this index. For
        // example, if a coin moved from rank 2 to rank 3, index 2 now holds a different coin and
        // no comparison is made there.
        if (mValues.size() == mLastValues.size() && mValues.get(i).coin.equals(mLastValues.get(i).coin)) {
            Misc.comparePriceUpDown(mContext, mValues.get(i).price, mLastValues.get(i).price, h.price);
        }

        h.coin.setText(mValues.get(i).coin);
        // The rank is the 1-based row index, so the list order is the ranking.
        h.rank.setText(String.valueOf((i+1)));
        h.price.setText(FormatUtils.formatPriceToNormal(mValues.get(i).price));
        h.value.setText(FormatUtils.formatVol(mValues.get(i).marketCap));

        return view;
    }

    static class ViewHolder {

        TextView coin;
        TextView rank;
        TextView price;
        TextView value;

        ViewHolder(View view) {
            coin = (TextView) view.findViewById(R.id.coin);
            rank = (TextView) view.findViewById(R.id.rank);
            price = (TextView) view.findViewById(R.id.price);
            value = (TextView) view.findViewById(R.id.value);
        }
    }
}
