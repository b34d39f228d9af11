/*
 * Parses one market's JSON config into its name and url plus a "stocks" object, whose keys become
 * Stock ids mapped to per-stock fields. A missing field makes the constructor throw JSONException.
 */
package com.ralrinia.app.protocol.stock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单只证券配置信息
 */
public class StockConfig {

    public String name;
    public String url;

    /**
     * This is an inner (non-static) class, so each Stock is created through its enclosing
     * StockConfig.
     */
    public class Stock {
        public String name;
        public String fetch_name;
        public String url;
        public String market_id;
        public String id;
    }

    private Map<String, Stock> mStocks = new HashMap<>();

    public StockConfig(String marketConfigJsonData) throws JSONException {
        JSONObject marketConfig = new JSONObject(marketConfigJsonData);
        this.name = marketConfig.getString("name");
        this.url = marketConfig.getString("url");

        JSONObject stocks = marketConfig.getJSONObject("stocks");
        Iterator<String> sIt = stocks.keys();
        while (sIt.hasNext()) {
            String key = sIt.next();
            JSONObject s = stocks.getJSONObject(key);
            Stock stock = new Stock();
            // The id comes from the JSON key, not from a field inside the entry, and Stocks later
            // uses it to look up this stock's ticker.
            stock.id = key;
            stock.name = s.getString("name");
            stock.fetch_name =s.getString("fetch_name");
            stock.url = s.getString("url");
            stock.market_id = s.getString("market_id");
            mStocks.put(key, stock);
        }
    }

    /**
     * Returns a raw iterator over Stock values in HashMap order, so callers cast each element.
     */
    public Iterator iterator() {
        return mStocks.values().iterator();
    }

}
