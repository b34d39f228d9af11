/*
 * Parses the top-level config object, keyed by market symbol, into one StockConfig per entry; each
 * value is read as a string and parsed again by StockConfig.
 */
package com.ralrinia.app.protocol.stock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部证券配置信息
 */
public class StockConfigs {

    private Map<String, StockConfig> mStockConfigs = new HashMap<>();

    public StockConfigs(String stockConfigsJsonData) throws JSONException {
        JSONObject allMarketConfigs = new JSONObject(stockConfigsJsonData);
        Iterator<String> symbols = allMarketConfigs.keys();
        while (symbols.hasNext()) {
            String symbol = symbols.next();
            mStockConfigs.put(symbol, new StockConfig(allMarketConfigs.getString(symbol)));
        }
    }

    /**
     * Returns a raw iterator over StockConfig values; the map is not changed after construction,
     * so repeated iterations give the same order.
     */
    public Iterator iterator() {
        return mStockConfigs.values().iterator();
    }

}
