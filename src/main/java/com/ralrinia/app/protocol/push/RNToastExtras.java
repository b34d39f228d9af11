/*
 * Parses a toast request into message content, an icon and integer alignment, status and duration
 * values, with setMessage letting the text be replaced after parsing.
 */
package com.ralrinia.app.protocol.push;

import org.json.JSONException;
import org.json.JSONObject;

public class RNToastExtras {
    private boolean success = false;

    private String content;
    private int alignment;
    private int status;
    private String icon;
    private int duration;

    public RNToastExtras(String pay) {
        try {
            JSONObject jsonObj = new JSONObject(pay);
            content = jsonObj.optString("content");
            alignment = jsonObj.optInt("alignment");
            status = jsonObj.optInt("status");
            icon = jsonObj.optString("icon");
            // A missing duration reads as 0 through optInt.
            duration = jsonObj.optInt("duration");
            success = true;
        } catch (JSONException e) {
            success = false;
        }
    }

    /**
     * Returns the content key's value, or whatever setMessage last stored.
     */
    public String getMessage() {
        return content;
    }

    public int getAlignment() {
        return alignment;
    }

    public int getStatus() {
        return status;
    }

    public String getIcon() {
        return icon;
    }

    public int getDuration() {
        return duration;
    }

    public void setMessage(String content) {
        this.content = content;
    }


    public boolean isSuccess() {
        return success;
    }
}
