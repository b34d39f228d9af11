/*
 * Holds one ITradeMarket per market id string, built once when the class loads, and hands back
 * that same object on every lookup. getInstance returns null for ids not in the map.
 * clearAllTradeMarketBoundAccount calls unbindAccount on every registered market.
 */
package com.ralrinia.app.protocol.thirdparty;

import com.ralrinia.app.protocol.thirdparty.btcchina.BtcchinaTradeMarketBtc;
import com.ralrinia.app.protocol.thirdparty.bter.BterTradeMarket;
import com.ralrinia.app.protocol.thirdparty.yunbi.YunbiTradeMarketBtc;
import com.ralrinia.app.protocol.thirdparty.yunbi.YunbiTradeMarketBts;

import java.util.HashMap;
import java.util.Map;

public class TradeMarketFactory {
    private static Map<String, ITradeMarket> mInstances = new HashMap<String, ITradeMarket>() {{
        put("0", BtcchinaTradeMarketBtc.newInstance());

        put("122", YunbiTradeMarketBts.newInstance());
        put("46", YunbiTradeMarketBtc.newInstance());

        put("7", BterTradeMarket.newInstance());
    }};

    /**
     * Lookup only; a miss returns null rather than creating a market.
     */
    public static ITradeMarket getInstance(String marketId) {
        return mInstances.get(marketId);
    }

    public static void clearAllTradeMarketBoundAccount() {
        for (Map.Entry<String, ITradeMarket> entry : mInstances.entrySet()) {
            entry.getValue().unbindAccount();
        }
    }
}
