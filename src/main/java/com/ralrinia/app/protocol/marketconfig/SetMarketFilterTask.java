/*
 * Asks the server to show or hide one market filter with a GET to a host-relative path chosen by
 * the action, and wraps the response text in a Result.
 */
package com.ralrinia.app.protocol.marketconfig;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class SetMarketFilterTask extends SimpleHttpTask<String, Void, Result> {

    @Override
    protected HttpUriRequest onMakeRequest(String... params) throws Exception {
        String filterId = params[0];
        String action = params[1];

        // Action is compared ignoring case, so "Show" picks m_market_display; any other action
        // leaves this null, and null is returned.
        HttpUriRequest request = null;
        if (action.equalsIgnoreCase("show"))
            request = new HttpGet(Config.getInstance().getHost()
                + "price/m_market_display/" + filterId);
        else if (action.equalsIgnoreCase("hide"))
            request = new HttpGet(Config.getInstance().getHost()
                + "price/m_market_no_display/" + filterId);

        return request;
    }

    @Override
    protected Result onParseResponse(String response, HttpUriRequest request) throws Exception {
        Result result = new Result(response);

        return result;
    }

}
