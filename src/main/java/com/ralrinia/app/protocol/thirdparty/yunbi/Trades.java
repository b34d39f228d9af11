/*
 * Builds the account's trade list from a JSON array, one Trade per element, once the base Result
 * finds no error. Each Trade keeps the side, volume and fiat funds, and getAmount picks between
 * the last two by the currency asked for.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.protocol.thirdparty.ITransaction;
import com.ralrinia.app.protocol.thirdparty.TransactionType;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account's own trades: a JSON array of {id, price, volume, funds, side, created_at}, kept in
 * the reply's order.
 */
public class Trades extends Result {

    private List<ITransaction> mItems = new ArrayList<>();

    public Trades(String json) throws JSONException {
        super(json);
        if (isSuccess()) {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element must be an object; getJSONObject throws JSONException otherwise.
                mItems.add(new Trade(jsonArray.getJSONObject(i)));
            }
        }
    }

    public List<ITransaction> getItems() {
        return mItems;
    }

    /**
     * "side" is bid or ask. The fiat amount is "funds" (price times volume), any other currency
     * gets the volume.
     */
    static class Trade implements Serializable, ITransaction {
        private final String id;
        private final TransactionType type;
        private final double volume;
        private final double funds;
        private final Date createdAt;

        Trade(JSONObject jsonObject) throws JSONException {
            id = jsonObject.getString("id");
            type = TransactionType.fromString(jsonObject.getString("side"));
            volume = jsonObject.getDouble("volume");
            // The default is computed before optDouble runs, so "price" must be present even when
            // "funds" is. Without funds, price 4000 and volume 0.5 give 2000.
            funds = jsonObject.optDouble("funds", jsonObject.getDouble("price") * volume);
            createdAt = ConvertUtils.yunbiStringToDate(jsonObject.getString("created_at"));
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public TransactionType getType() {
            return type;
        }

        @Override
        public double getAmount(CurrencyType currency) {
            // Only CNY gets funds; every other currency, the coin included, gets the volume.
            return currency.equals(CurrencyType.CNY) ? funds : volume;
        }

        @Override
        public Date getDate() {
            return createdAt;
        }
    }
}
