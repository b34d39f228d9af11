/*
 * Parses the notifications array under data into Notification objects and exposes them by index or
 * as a list of copies.
 */
package com.ralrinia.app.protocol.share;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notifications {
    private List<Notification> mNotifications = new ArrayList<>();

    public Notifications(String message) throws JSONException {
        JSONObject root = new JSONObject(message);
        // Both data and notifications are required; a missing one makes the constructor throw.
        JSONArray array = root.getJSONObject("data").getJSONArray("notifications");

        for (int i = 0; i < array.length(); i++) {
            // Each element is read as a string and parsed again by Notification, so it must yield
            // JSON object text with all three keys.
            String elem = array.getString(i);
            mNotifications.add(new Notification(elem));
        }
    }

    public int size() {
        return mNotifications.size();
    }

    public Notification get(int index) {
        return mNotifications.get(index);
    }

    /**
     * Returns a new list of per-item copies, so changes made by callers do not reach this
     * instance's entries.
     */
    public List<Notification> cloneList() {
        List<Notification> notifications = new ArrayList<>();
        for (Notification notification : mNotifications) {
            notifications.add(new Notification(notification));
        }
        return notifications;
    }
}
