/*
 * Parses a response that has a result string and an optional boolean data flag.
 */
package com.ralrinia.app.protocol.account;

import com.ralrinia.app.util.Misc;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultWithData {

    public String result;
    public boolean data = false;

    public ResultWithData(String resp) throws JSONException {
        JSONObject raw = new JSONObject(resp);
        this.result = raw.getString("result");
        // data falls back to false when the key is absent or cannot be read as a boolean.
        this.data = raw.optBoolean("data", false);
    }

    public boolean isSuccess() {
        // Success needs result to equal "success" after trimming, ignoring case; " SUCCESS "
        // counts.
        return !Misc.isEmptyOrNull(result) && result.trim().equalsIgnoreCase("success");
    }
}
