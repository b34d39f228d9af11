/*
 * Holds a jump target's type, param_id, param and uri, filled either from JSON or from given
 * values. It records whether construction succeeded.
 */
package com.ralrinia.app.protocol.chat.enity;

import com.ralrinia.app.util.Misc;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpExtra {
    public JumpExtra(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optString returns an empty string for an absent key, so only malformed JSON makes
            // success false.
            type = object.optString("type");
            param_id = object.optString("param_id");
            param = object.optString("param");
            uri = object.optString("uri");
            success = true;
        } catch (JSONException e) {
            success = false;
        }
    }

    public JumpExtra(String type, String param_id, String param) {
        this.type = type;
        this.param_id = param_id;
        // A null or empty param is stored as an empty string. On this path uri stays null.
        if ( Misc.isEmptyOrNull(param) )
            this.param = "";
        else this.param = param;
        success = true;
    }

    public boolean isSuccess() {
        return success;
    }

    private boolean success = false;
    public String type;
    public String param_id;
    public String param;
    public String uri;
}
