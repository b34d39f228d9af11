/*
 * Places an order with a signed POST to /api/v2/orders.json and wraps the reply in Result.
 * params[0] picks the order kind through btcchina.OrderType, and that choice decides how the
 * remaining positions are read.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import com.ralrinia.app.protocol.thirdparty.btcchina.OrderType;

import java.util.HashMap;

import org.apache.http.client.methods.HttpUriRequest;

public class CreateOrderTask extends YunbiHttpTask<String, Void, Result>  {

    @Override
    protected HttpUriRequest onMakeRequest(final String... params) throws Exception{
        // For LIMITED, params are type, market, side, price, volume. Any other type sends no
        // price, so volume moves to params[3]: a non-limited order passes type, market, side,
        // volume.
        if(OrderType.fromString(params[0]).equals(OrderType.LIMITED)){
            return Authentication.makePrivateApiRequestPost("/api/v2/orders.json",
                    new HashMap<String, String>() {{
                        put("market", params[1]);
                        put("side", params[2]);
                        put("price", params[3]);
                        put("volume", params[4]);
                    }});
        }else{
            return Authentication.makePrivateApiRequestPost("/api/v2/orders.json",
                    new HashMap<String, String>() {{
                        put("market", params[1]);
                        put("side", params[2]);
                        put("volume", params[3]);
                    }});
        }

    }

    @Override
    protected Result onParseResponse(String responseData, HttpUriRequest request) throws Exception{
        return new Result(responseData);
    }
}
