/*
 * Feeds a ListView with recent exchange transactions, one row each showing relative time, price
 * and amount. updateList replaces the whole list and triggers a redraw. getView reuses recycled
 * rows through a ViewHolder stored in the view tag, and inflates and tags a new row only when none
 * is offered.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.ExchangeMainTask.ExchangeTransaction;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.Collections;
import java.util.List;

public class ExchangeTransactionsAdaptor extends BaseAdapter {

    /**
     * It starts as an empty list so getCount returns 0 before the first update, and updateList
     * must not be given null because getCount calls size on it.
     */
    private List<ExchangeTransaction> mTransactions = Collections.emptyList();
    private Context mContext;
    private LayoutInflater mInflater = null;

    public ExchangeTransactionsAdaptor(Context c) {
        super();
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
    }

    public void updateList(List<ExchangeTransaction> transactions) {
        mTransactions = transactions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTransactions.size();
    }

    @Override
    public Object getItem(int position) {
        return mTransactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, so they are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        if (convertView != null) {
            // Every row this adapter inflates carries its holder as a tag, so a recycled view
            // always has one.
            holder = (ViewHolder)convertView.getTag();
            view = convertView;
        } else {
            view = mInflater.inflate(R.layout.list_item_last_transaction, parent, /*attachToRoot*/false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        ExchangeTransaction trans = (ExchangeTransaction)getItem(position);
        // For a null entry the row is returned unfilled, and a recycled row keeps the text from
        // its previous position.
        if (trans == null) return view;

        // The date is shown as a difference from now via Misc.getTimeDiff rather than as an
        // absolute time.
        holder.mDate.setText(Misc.getTimeDiff(trans.getDate()));
        holder.mPrice.setText(trans.getPrice());
        holder.mAmount.setText(trans.getAmount());

        return view;
    }


    class ViewHolder {
        public TextView mDate;
        public IconTextView mPrice;
        public TextView mAmount;

        ViewHolder(View root) {
            mDate = (TextView)root.findViewById(R.id.date);
            mPrice = (IconTextView)root.findViewById(R.id.price);
            mAmount = (TextView)root.findViewById(R.id.amount);
        }
    }
}
