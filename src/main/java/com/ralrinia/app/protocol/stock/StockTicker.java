/*
 * Holds one instrument's quote read from JSON: last, buy, sell, high and low prices, volume, and
 * the update time as text. getDouble accepts numbers or numeric strings and throws JSONException
 * when a key is missing or not numeric.
 */
package com.ralrinia.app.protocol.stock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个证券ticker
 */
public class StockTicker {

    public Double last;
    public Double buy;
    public Double sell;
    public Double high;
    public Double low;
    public Double vol;
    public String update_time;

    public StockTicker(String jsonData) throws JSONException {
        JSONObject ticker = new JSONObject(jsonData);
        this.last = ticker.getDouble("last");
        this.buy = ticker.getDouble("buy");
        this.sell = ticker.getDouble("sell");
        this.high = ticker.getDouble("high");
        this.low = ticker.getDouble("low");
        this.vol =ticker.getDouble("vol");
        this.update_time =ticker.getString("update_time");
    }

}
