/*
 * Collects the open orders in a response that belong to one trading pair. The constructor passes
 * the JSON to Result, parses each element of the orders array as an Order, and keeps an order only
 * when its pair matches the given pair, ignoring case.
 */
package com.ralrinia.app.protocol.thirdparty.bter;

import com.ralrinia.app.protocol.thirdparty.IOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Orders extends Result {

    private List<IOrder> mOrders = new ArrayList<>();
    private String mPair;

    public Orders(String json, String pair) throws JSONException {
        super(json);
        this.mPair = pair;
        JSONObject jsonObject = new JSONObject(json);
        JSONArray jsonArray = jsonObject.getJSONArray("orders");
        // Walking from the last element to the first leaves the kept orders in reverse response
        // order, and nothing here reverses them back.
        for (int i = jsonArray.length() - 1; i >= 0; i--) {
            Order item = new Order(jsonArray.getString(i));
            if (item.getPair().equalsIgnoreCase(mPair))
                mOrders.add(item);
        }
    }

    public List<IOrder> getOrders() {
        return mOrders;
    }

}
