/*
 * Parses a text ad response. The full JSON goes to Result first. Then desc and link are read from
 * the required "data" object, each defaulting to an empty string when absent.
 */
package com.ralrinia.app.protocol.mining;

import com.ralrinia.app.protocol.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class TextAd extends Result {
    public String desc;
    public String link;

    public TextAd(String json) throws JSONException {
        super(json);
        JSONObject data = new JSONObject(json).getJSONObject("data");
        desc = data.optString("desc", "");
        link = data.optString("link", "");
    }
}
