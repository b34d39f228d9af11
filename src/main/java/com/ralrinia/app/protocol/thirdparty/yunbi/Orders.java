/*
 * Parses an orders reply, whose success body is a JSON array, into Order items; on an error object
 * the base Result sets the code and the list stays empty.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import com.ralrinia.app.protocol.thirdparty.IOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An orders reply: a JSON array of orders, kept in the reply's order.
 */
public class Orders extends Result {

    private List<IOrder> mItems = new ArrayList<>();

    public Orders(String json) throws JSONException {
        super(json);
        if (isSuccess()) {
            // Parsed as an array only after isSuccess, because an error reply is an object.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                mItems.add(new Order(jsonArray.getString(i)));
            }
        }
    }

    public List<IOrder> getItems() {
        return mItems;
    }
}
