/*
 * Parses the fills of one order from a JSON array of price and amount objects and computes their
 * amount-weighted average price. The no-argument constructor leaves no items and an average of 0.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail implements Serializable {
    private List<OrderDetailItem> mItems = new ArrayList<>();
    private double mAveragePrice = 0;

    public OrderDetail() {
    }

    public OrderDetail(final String json) throws JSONException {
        double price = 0, totalValue=0;
        JSONArray jArray = new JSONArray(json);
        int len = jArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject jObj = jArray.getJSONObject(i);
            OrderDetailItem item = new OrderDetailItem(jObj.getDouble("price"),
                                                        jObj.getDouble("amount"));

            // price accumulates price × amount and totalValue accumulates amounts. For fills (100,
            // 2) and (110, 1) that is 310 over 3, an average of about 103.33.
            price += item.price * item.amount;
            totalValue += item.amount;
            mItems.add(item);
        }
        // With an empty array both sums are 0, and the double division yields NaN.
        mAveragePrice = price / totalValue;
    }

    public double getAveragePrice() {
        return mAveragePrice;
    }

}
