/*
 * Sends a parameterless GET to the account rate path on the configured host and parses the body
 * into a Rate.
 */
package com.ralrinia.app.protocol.ticker;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Loads the user's exchange rate settings.
 */
public class GetRateTask extends SimpleHttpTask<Void, Void, Rate> {

    @Override
    protected HttpUriRequest onMakeRequest(Void... params) throws Exception {
        // The host is joined without a slash, so it must end with one.
        return new HttpGet(Config.getInstance().getHost() + "v1/account/m_rate");
    }

    @Override
    protected Rate onParseResponse(String response, HttpUriRequest req) throws Exception {
        return new Rate(response);
    }
}
