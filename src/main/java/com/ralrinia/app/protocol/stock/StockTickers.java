/*
 * Maps each symbol key of the tickers object to a StockTicker parsed from that entry's "ticker"
 * field. Lookup by id returns null for an id absent from the response.
 */
package com.ralrinia.app.protocol.stock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  所有证券ticker
 */
public class StockTickers {

    private Map<String, StockTicker> mTickers = new HashMap<>();

    public StockTickers(String stockTickersJsonData) throws JSONException {
        JSONObject configTickersJson = new JSONObject(stockTickersJsonData);
        Iterator<String> symbols = configTickersJson.keys();
        while (symbols.hasNext()) {
            String symbol = symbols.next();
            // The "ticker" field is read as a string and parsed again by StockTicker, so an entry
            // without it throws JSONException.
            StockTicker stockTicker = new  StockTicker(configTickersJson.getJSONObject(symbol).getString("ticker"));
            mTickers.put(symbol, stockTicker);
        }
    }

    public StockTicker getTickerById(String id) {
        return mTickers.get(id);
    }

}
