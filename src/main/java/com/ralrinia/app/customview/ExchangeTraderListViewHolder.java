/*
 * Caches the child views of one trader list row so the row can be filled without repeated lookups.
 * The constructor resolves each view by id from the row root. The casts need the layout to declare
 * these ids with matching widget types. An id the layout lacks leaves its field null.
 */
package com.ralrinia.app.customview;

import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.joanzapata.iconify.widget.IconTextView;

public class ExchangeTraderListViewHolder {

    public TextView mTraderPriceUnit;
    public IconTextView mTraderPrice;
    public IconTextView mTradedWithMe;
    public IconTextView mTraderName;
    public TextView mTraderLimit;
    public IconTextView mTraderId;
    public TextView mPayments;
    public IconTextView mTraderRate;
    public IconTextView mTraderOrderAmount;
    public IconTextView mChat;
    public TextView mAd;

    public ExchangeTraderListViewHolder(View root) {
        mTraderPriceUnit = (TextView)root.findViewById(R.id.trader_price_unit);
        mTraderPrice = (IconTextView)root.findViewById(R.id.trader_price);
        mTradedWithMe = (IconTextView)root.findViewById(R.id.traded_with_me);
        mTraderName = (IconTextView)root.findViewById(R.id.trader_name);
        mTraderLimit = (TextView)root.findViewById(R.id.trader_limit);
        mTraderId = (IconTextView)root.findViewById(R.id.trader_id);
        mPayments = (TextView)root.findViewById(R.id.payments);
        mTraderRate = (IconTextView)root.findViewById(R.id.trader_rate);
        mTraderOrderAmount = (IconTextView)root.findViewById(R.id.trader_order_amount);
        mChat = (IconTextView)root.findViewById(R.id.chat);
        mAd = (TextView)root.findViewById(R.id.ad);
    }
}
