/*
 * Parses a BTCChina getTransactions reply into Transaction objects after the Result super
 * constructor has recorded any error object. Each element of result.transaction supplies the id, a
 * type mapped through TransactionType.fromString, the BTC and CNY amounts, and a timestamp
 * converted by ConvertUtils.timeStampToDate. The list is filled once here.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import com.ralrinia.app.protocol.thirdparty.TransactionType;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Transactions extends Result implements Serializable {

    private List<Transaction> mItems = new ArrayList<>();

    public Transactions(final String jsonString) throws JSONException {
        super(jsonString);

        // A reply lacking result or transaction makes getJSONObject or getJSONArray throw
        // JSONException, so error replies without them fail here.
        JSONArray jArray = (new JSONObject(jsonString))
                .getJSONObject("result")
                .getJSONArray("transaction");

        for (int i = 0; i < jArray.length(); i++) {
            JSONObject jObj = jArray.getJSONObject(i);
            Transaction item = new Transaction();
            item.id = jObj.getLong("id");
            item.type = TransactionType.fromString(jObj.getString("type"));
            item.btc_amount = jObj.getDouble("btc_amount");
            item.cny_amount = jObj.getDouble("cny_amount");
            item.date = ConvertUtils.timeStampToDate(jObj.getLong("date"));

            mItems.add(item);
        }
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes this object.
     */
    public List<Transaction> getItems() {
        return mItems;
    }

    public int count() {
        return mItems.size();
    }

    public Transaction get(int pos) {
        return mItems.get(pos);
    }
}
