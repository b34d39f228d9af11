/*
 * Fetches one market's order book with an unsigned GET to /api/v2/depth.json and parses the reply
 * into this package's OrderBook.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import java.util.HashMap;

import org.apache.http.client.methods.HttpUriRequest;

public class GetDepthTask extends YunbiHttpTask<String, Void, OrderBook> {

    @Override
    protected HttpUriRequest onMakeRequest(final String... params) throws Exception{
        return Authentication.makePublicApiRequestGet(
                "/api/v2/depth.json",
                new HashMap<String, String>() {{
                    put("market", params[0]);
                    // params[0] is the market, and the limit is fixed at "10" on every call.
                    put("limit", "10");
                }});
    }

    @Override
    protected OrderBook onParseResponse(String responseData, HttpUriRequest request) throws Exception{
        return new OrderBook(responseData);
    }
}
