/*
 * Sends a form POST that switches one saved notification on or off by its id and parses the reply
 * into a Result. No other field of the notification is sent, so its settings stay as saved.
 */
package com.ralrinia.app.protocol.notification;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.util.SimpleHttpTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * Turns one saved notification on (open 1) or off (open 0).
 */
public class NotificationUpdateTask extends SimpleHttpTask<Void, Void, Result> {
    private final boolean open;
    private final String id;

    /**
     * Both values are fixed at construction, so one task instance sets just one notification to
     * one state.
     */
    public NotificationUpdateTask(boolean open, String id) {
        this.open = open;
        this.id = id;
    }

    @Override
    protected HttpUriRequest onMakeRequest(Void... params) throws Exception {
        HttpPost httpPost = new HttpPost(Config.getInstance().getHost() + "price/m_update_notification");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("id", id));
        // The flag goes as "1" or "0", the same form GetNotificationListTask reads back from
        // "open".
        pairs.add(new BasicNameValuePair("open", open ? "1" : "0"));
        httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        return httpPost;
    }

    @Override
    protected Result onParseResponse(String response, HttpUriRequest req) throws Exception {
        return new Result(response);
    }
}
