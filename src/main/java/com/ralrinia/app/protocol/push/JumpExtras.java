/*
 * Parses a jump request's JSON into a title and a contract id, both empty strings when absent,
 * with success false only when the JSON is malformed.
 */
package com.ralrinia.app.protocol.push;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpExtras {
    private boolean success = false;

    public String title;
    public String contractId;

    public JumpExtras(String pay) {
        try {
            JSONObject jsonObj = new JSONObject(pay);
            title = jsonObj.optString("title");
            contractId = jsonObj.optString("contractId");
            success = true;
        } catch (JSONException e) {
            success = false;
        }
    }

    public boolean isSuccess() {
        return success;
    }
}
