/*
 * Fetches the share pay list with a GET on the configured host's news/m_share_pay_list path and
 * hands the raw body to Shares for parsing.
 */
package com.ralrinia.app.protocol.share;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GetSharePayListTask extends SimpleHttpTask<Void, Void, Shares> {
    @Override
    protected HttpUriRequest onMakeRequest(Void... params) throws Exception {
        // The path is appended to the host with no slash added, so the host string must supply the
        // separator.
        return new HttpGet(Config.getInstance().getHost() + "news/m_share_pay_list");
    }

    @Override
    protected Shares onParseResponse(String responseBody, HttpUriRequest req) throws Exception {
        return new Shares(responseBody);
    }
}
