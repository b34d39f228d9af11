/*
 * Holds one share pay notification, parsed from a JSON object or copied from another instance.
 */
package com.ralrinia.app.protocol.share;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification implements Serializable {
    public String share_pay_id;
    public double volume;
    public String title;

    /**
     * All three keys are required; getString and getDouble throw JSONException when a key is
     * missing.
     */
    public Notification(String message) throws JSONException {
        JSONObject root = new JSONObject(message);
        share_pay_id = root.getString("share_pay_id");
        volume = root.getDouble("volume");
        title = root.getString("title");
    }

    /**
     * Copies the three fields so a list of copies can be handed out.
     */
    public Notification(Notification other) {
        share_pay_id = other.share_pay_id;
        volume = other.volume;
        title = other.title;
    }
}
