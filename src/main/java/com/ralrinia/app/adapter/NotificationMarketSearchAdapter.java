package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.ralrinia.app.protocol.marketconfig.MarketConfig;

import java.util.List;

/**
 * The markets a notification may watch, one row each as "name COIN/CURRENCY"; the row of the
 * market already chosen (marketId) is checked.
 */
public class NotificationMarketSearchAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<MarketConfig> markets;
    private final String marketId;

    public NotificationMarketSearchAdapter(Context context, List<MarketConfig> markets, String marketId) {
        this.inflater = LayoutInflater.from(context);
        this.markets = markets;
        this.marketId = marketId;
    }

    @Override
    public int getCount() {
        return markets.size();
    }

    @Override
    public Object getItem(int position) {
        return markets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        MarketConfig market = markets.get(position);
        CheckedTextView text = (CheckedTextView) convertView;
        text.setText(market.name + " " + market.coin.toUpperCase() + "/" + market.currency.toUpperCase());
        text.setChecked(market.market_id.equals(marketId));
        return convertView;
    }
}
