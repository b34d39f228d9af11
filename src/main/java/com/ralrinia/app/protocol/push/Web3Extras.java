/*
 * Parses a request into an id, a method and an untyped params value.
 */
package com.ralrinia.app.protocol.push;

import org.json.JSONException;
import org.json.JSONObject;

public class Web3Extras {
    private boolean success = false;

    public String id;
    public String method;
    public Object params;

    public Web3Extras(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            id = jsonObj.optString("id");
            method = jsonObj.optString("method");
            // opt keeps params in its parsed form, such as a JSONObject, JSONArray, string or
            // number, and gives null when the key is absent.
            params = jsonObj.opt("params");
            success = true;
        } catch (JSONException e) {
            success = false;
        }
    }

    public boolean isSuccess() {
        return success;
    }

}
