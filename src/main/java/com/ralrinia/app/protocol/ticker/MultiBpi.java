package com.ralrinia.app.protocol.ticker;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The price of one bitcoin in several currencies, and when it was taken (seconds). Its data holds
 * time and, under "bpi", the price by currency code.
 */
public class MultiBpi extends Result {
    public long time;
    private final Map<String, Double> mBpi = new HashMap<>();

    public MultiBpi(String response) throws JSONException {
        super(response);
        JSONObject data = getData();
        if (data == null) {
            return;
        }
        time = data.optLong("time");
        JSONObject bpi = data.optJSONObject("bpi");
        if (bpi != null) {
            Iterator<String> keys = bpi.keys();
            while (keys.hasNext()) {
                String currency = keys.next();
                mBpi.put(currency.toUpperCase(), bpi.optDouble(currency));
            }
        }
    }

    /**
     * How many bitcoins value is worth in the currency; 0 when its price is not known.
     */
    public double getBtcByCurrency(CurrencyType currencyType, double value) {
        Double price = mBpi.get(currencyType.getCurrency().toUpperCase());
        if (price == null || price.isNaN() || price <= 0) {
            return 0;
        }
        return value / price;
    }
}
