package com.ralrinia.app.protocol.push;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Toast payload of a page: either a JSON object whose "message" is the text, or the text itself.
 */
public class WebToastExtras {
    private String message;

    public WebToastExtras(String param) {
        message = param;
        if (param != null && param.trim().startsWith("{")) {
            try {
                message = new JSONObject(param).optString("message");
            } catch (JSONException e) {
                // Not JSON after all: the text is shown as it came.
                message = param;
            }
        }
    }

    public String getMessage() {
        return message;
    }
}
