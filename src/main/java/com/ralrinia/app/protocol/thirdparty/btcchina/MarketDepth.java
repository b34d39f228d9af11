/*
 * Holds the bid and ask sides of a BTCChina market depth reply as two DepthList objects, read from
 * result.market_depth.bid and result.market_depth.ask. Callers get either the held lists or, by
 * passing true, what cloneReversedItems builds. The copy constructor copies both sides through
 * cloneItems.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketDepth extends Result implements Serializable {

    private DepthList mBuyItems;
    private DepthList mSellItems;

    /**
     * Calls the no-argument Result constructor, so the copy reports code 0 and a null message
     * whatever the source held.
     */
    public MarketDepth(MarketDepth depth) {
        mBuyItems = depth.getBuyList(false).cloneItems();
        mSellItems = depth.getSellList(false).cloneItems();
    }

    public MarketDepth(final String jsonString) throws JSONException {
        super(jsonString);
        JSONObject jObj = (new JSONObject(jsonString))
                .getJSONObject("result")
                .getJSONObject("market_depth");
        mBuyItems = new DepthList(jObj.getString("bid"));
        mSellItems = new DepthList(jObj.getString("ask"));
    }

    public DepthList getBuyList(boolean newList) {
        // Passing false hands out the held list, so changes made through it are seen by this
        // object.
        return newList? mBuyItems.cloneReversedItems(): mBuyItems;
    }

    public DepthList getSellList(boolean newList) {
        return newList? mSellItems.cloneReversedItems(): mSellItems;
    }
}
