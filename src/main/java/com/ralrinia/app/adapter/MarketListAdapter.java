/*
 * Renders a list of MarketConfig entries as single CheckedTextView rows for a ListView. getView
 * formats each row's text and asks isChecked for its tick, which a subclass may override with its
 * own rule. onItemSelected is the abstract hook every subclass must supply.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.marketconfig.MarketConfig;

import java.util.List;

/**
 * Markets found by a search, one row each as "name COIN/CURRENCY". Outside pick mode a market
 * already among the user's custom tickers is shown checked.
 */
public abstract class MarketListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Held by reference, not copied, so the row count follows the caller's list.
     */
    private final List<MarketConfig> markets;
    private final boolean pickMode;
    private final int rowLayout;

    public MarketListAdapter(Context context, List<MarketConfig> markets, boolean pickMode) {
        // The row layout defaults to the platform's checked list item; a subclass chooses another
        // through the protected constructor.
        this(context, markets, pickMode, android.R.layout.simple_list_item_checked);
    }

    protected MarketListAdapter(Context context, List<MarketConfig> markets, boolean pickMode, int rowLayout) {
        this.inflater = LayoutInflater.from(context);
        this.markets = markets;
        this.pickMode = pickMode;
        this.rowLayout = rowLayout;
    }

    public abstract void onItemSelected(String marketId, boolean isSelected);

    public MarketConfig getMarket(int position) {
        return markets.get(position);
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
            convertView = inflater.inflate(rowLayout, parent, false);
        }
        MarketConfig market = markets.get(position);
        // The cast needs the row layout's root to be a CheckedTextView, which holds for the
        // platform's checked list item.
        CheckedTextView text = (CheckedTextView) convertView;
        // For example, name "Spot", coin "btc" and currency "usdt" give "Spot BTC/USDT".
        text.setText(market.name + " " + market.coin.toUpperCase() + "/" + market.currency.toUpperCase());
        text.setChecked(isChecked(market));
        return convertView;
    }

    protected boolean isChecked(MarketConfig market) {
        // Pick mode never ticks a row; otherwise a row is ticked when its market_id is in
        // customTickers.
        return !pickMode && Config.getInstance().customTickers.contains(market.market_id);
    }
}
