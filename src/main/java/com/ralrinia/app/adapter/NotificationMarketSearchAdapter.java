package com.ralrinia.app.adapter;

import android.content.Context;

import com.ralrinia.app.protocol.marketconfig.MarketConfig;

import java.util.List;

/**
 * The markets a notification may watch, one row each as "name COIN/CURRENCY"; the row of the
 * market already chosen (marketId) is checked.
 */
public class NotificationMarketSearchAdapter extends MarketListAdapter {

    private final String marketId;

    public NotificationMarketSearchAdapter(Context context, List<MarketConfig> markets, String marketId) {
        super(context, markets, true, android.R.layout.simple_list_item_single_choice);
        this.marketId = marketId;
    }

    /** The notification search screen takes the picked market from its list's own click. */
    @Override
    public void onItemSelected(String marketId, boolean isSelected) {
    }

    @Override
    protected boolean isChecked(MarketConfig market) {
        return market.market_id.equals(marketId);
    }
}
