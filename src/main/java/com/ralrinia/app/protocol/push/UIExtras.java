/*
 * Reads one integer flag for showing an external browser from JSON.
 */
package com.ralrinia.app.protocol.push;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UIExtras implements Serializable {
    private boolean success = false;

    private int showExternalBrowse;

    public UIExtras(String param) {
        try {
            JSONObject jsonObj = new JSONObject(param);
            // The JSON key is showExternalBrowser while the field drops the final r; a missing key
            // gives 0.
            showExternalBrowse = jsonObj.optInt("showExternalBrowser");
            success = true;
        } catch (JSONException e) {
            success = false;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public int getShowExternalBrowse() {
        return showExternalBrowse;
    }
}
