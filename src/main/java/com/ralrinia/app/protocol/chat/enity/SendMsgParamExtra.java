/*
 * Parses a send-message extra from JSON into text, reply_json and session_id. It records in
 * success whether parsing worked.
 */
package com.ralrinia.app.protocol.chat.enity;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgParamExtra {

    public String text;
    public String reply_json;
    public String session_id;

    public SendMsgParamExtra(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Absent keys give empty strings. Only malformed JSON leaves success false and these
            // fields null.
            text = object.optString("text");
            reply_json = object.optString("reply_json");
            session_id = object.optString("session_id");
            success = true;
        } catch (JSONException e) {
            success = false;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    private boolean success = false;
}
