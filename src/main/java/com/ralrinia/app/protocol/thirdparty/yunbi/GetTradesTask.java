/*
 * Lists the user's trades in the market given as params[0] with a signed GET to
 * /api/v2/trades/my.json, parsed into Trades.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import java.util.HashMap;

import org.apache.http.client.methods.HttpUriRequest;

public class GetTradesTask extends YunbiHttpTask<String, Void, Trades>  {

    @Override
    protected HttpUriRequest onMakeRequest(final String... params) throws Exception{
        return Authentication.makePrivateApiRequestGet("/api/v2/trades/my.json",
                new HashMap<String, String>() {{
                    put("market", params[0]);
                }});
    }

    @Override
    protected Trades onParseResponse(String responseData, HttpUriRequest request) throws Exception{
        return new Trades(responseData);
    }
}
