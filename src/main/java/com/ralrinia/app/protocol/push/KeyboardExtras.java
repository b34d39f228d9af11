/*
 * Parses a keyboard request whose top-level type sits beside a nested param object carrying its
 * own type plus action, value, decimal and uuid.
 */
package com.ralrinia.app.protocol.push;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyboardExtras {
    private boolean success = false;

    public String type;

    public String value;
    public int decimal;
    public String uuid;

    public String param_type;
    public String param_action;

    public KeyboardExtras(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);

            type = jsonObj.optString("type");

            // success becomes true only when param is a JSON object; without it the fields stay
            // null or 0 and success stays false even though the JSON parsed.
            JSONObject obj = jsonObj.optJSONObject("param");
            if (obj != null) {
                param_type = obj.optString("type");
                param_action = obj.optString("action");

                value = obj.optString("value");
                // decimal reads as 0 when absent or not numeric.
                decimal = obj.optInt("decimal");
                uuid = obj.optString("uuid");

                success = true;
            }
        } catch (JSONException e) {
            success = false;
        }
    }

    public boolean isSuccess() {
        return success;
    }
}
