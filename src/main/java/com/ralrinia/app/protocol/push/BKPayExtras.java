/*
 * Parses a payment request's JSON into three raw strings, pay data, order data and
 * bkLeadingTrades, and records in success whether the JSON parsed.
 */
package com.ralrinia.app.protocol.push;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BKPayExtras implements Serializable {
    private boolean success = false;

    private String pay_data;
    private String order_data;
    private String bkLeadingTrades;

    public BKPayExtras(String pay) {
        try {
            // Missing keys become empty strings through optString; only a malformed document sets
            // success to false.
            JSONObject jsonObj = new JSONObject(pay);
            pay_data = jsonObj.optString("pay_data");
            order_data = jsonObj.optString("order_data");
            bkLeadingTrades = jsonObj.optString("bkLeadingTrades");

            success = true;
        } catch (JSONException e) {
            success = false;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public String getPayData() {
        return pay_data;
    }

    public String getOrderData() {
        return order_data;
    }

    public String getBkLeadingTrades() {
        return bkLeadingTrades;
    }
}
