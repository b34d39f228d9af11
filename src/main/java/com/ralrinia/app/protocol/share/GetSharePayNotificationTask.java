/*
 * Fetches share pay notifications with a GET on news/m_share_pay_notification and parses the body
 * into a Notifications list.
 */
package com.ralrinia.app.protocol.share;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GetSharePayNotificationTask extends SimpleHttpTask<Void, Void, Notifications> {
    @Override
    protected HttpUriRequest onMakeRequest(Void... params) throws Exception {
        // The host is joined directly to the path, so any separator must already end the host
        // string.
        return new HttpGet(Config.getInstance().getHost() + "news/m_share_pay_notification");
    }

    @Override
    protected Notifications onParseResponse(String responseBody, HttpUriRequest req) throws Exception {
        return new Notifications(responseBody);
    }
}
