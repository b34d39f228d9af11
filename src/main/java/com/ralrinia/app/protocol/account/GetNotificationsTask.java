/*
 * Fetches the account notifications with a GET to account/m_notifications on the configured host
 * and parses the body into Notifications.
 */
package com.ralrinia.app.protocol.account;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GetNotificationsTask extends SimpleHttpTask<Void,Void,Notifications> {


    @Override
    protected HttpUriRequest onMakeRequest(Void... params) throws Exception {
        return new HttpGet(Config.getInstance().getHost() + "account/m_notifications");
    }

    @Override
    protected Notifications onParseResponse(String content, HttpUriRequest request) throws Exception {
        // A JSONException from the Notifications constructor propagates out through the declared
        // Exception.
        return new Notifications(content);
    }
}
