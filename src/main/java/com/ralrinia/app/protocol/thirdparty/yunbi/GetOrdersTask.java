/*
 * Lists a market's orders with a signed GET to /api/v2/orders.json and parses them into this
 * package's Orders.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import java.util.HashMap;

import org.apache.http.client.methods.HttpUriRequest;

public class GetOrdersTask extends YunbiHttpTask<String, Void, Orders>  {

    @Override
    protected HttpUriRequest onMakeRequest(final String... params) throws Exception{
        return Authentication.makePrivateApiRequestGet("/api/v2/orders.json",
                new HashMap<String, String>() {{
                    put("market", params[0]);
                    // state is always "wait", and params[0] supplies the market.
                    put("state", "wait");
                }});
    }

    @Override
    protected Orders onParseResponse(String responseData, HttpUriRequest request) throws Exception{
        return new Orders(responseData);
    }
}
