/*
 * Builds an author from a JSON object. The nested payment object is parsed first and the name
 * second, so a missing key in either throws JSONException.
 */
package com.ralrinia.app.protocol.news;

import com.ralrinia.app.protocol.common.Payment;

import org.json.JSONException;
import org.json.JSONObject;

public class Author {
    public String name;
    public Payment payment;

    public Author(JSONObject jo) throws JSONException {
        payment = new Payment(jo.getJSONObject("payment"));
        name = jo.getString("name");
    }
}
