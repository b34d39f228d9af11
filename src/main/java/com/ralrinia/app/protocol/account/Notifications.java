/*
 * Parses the notifications JSON response into Notification objects, kept in response order and
 * exposed through an iterator and last().
 */
package com.ralrinia.app.protocol.account;

import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notifications implements Serializable {

    public String result;
    private List<Notification> mNotifications;

    public Notifications(String resp) throws JSONException {

        mNotifications = new ArrayList<Notification>();

        // Every field is read with getString or getJSONObject, so a missing key anywhere,
        // including inside link or anchor, makes the constructor throw JSONException.
        JSONObject raw = new JSONObject(resp);
        this.result = raw.getString("result");
        JSONArray data = raw.getJSONArray("data");
        for (int i = 0; i < data.length(); ++i) {
            JSONObject d = data.getJSONObject(i);
            Notification order = new Notification();
            order.type = d.getString("type");
            order.content = d.getString("content");
            order.time = ConvertUtils.btckanStringToDate(d.getString("time"));
            // Link and anchor are created before their fields are assigned, since the new
            // Notification starts with a null link.
            order.link = new Link();
            order.link.anchor = new Anchor();
            order.link.relation_id = d.getJSONObject("link").getString("relation_id");
            order.link.anchor.id = d.getJSONObject("link").getJSONObject("anchor").getString("id");
            order.link.anchor.parent_id = d.getJSONObject("link").getJSONObject("anchor").getString("parent_id");
            mNotifications.add(order);
        }
    }

    /**
     * Returns a raw iterator over the internal list itself, so calling remove() on it changes the
     * stored notifications.
     */
    public Iterator iterator() {
        return mNotifications.iterator();
    }

    public Notification last() {
        // An empty data array gives null rather than an exception.
        if (mNotifications.size() < 1) {
            return null;
        } else {
            return mNotifications.get(mNotifications.size() - 1);
        }
    }
}
