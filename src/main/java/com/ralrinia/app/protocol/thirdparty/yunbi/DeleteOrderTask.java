/*
 * Cancels one order by id with a signed POST to /api/v2/order/delete.json and returns the reply as
 * a Result.
 */
package com.ralrinia.app.protocol.thirdparty.yunbi;

import java.util.HashMap;

import org.apache.http.client.methods.HttpUriRequest;

public class DeleteOrderTask extends YunbiHttpTask<String, Void, Result> {

    @Override
    protected HttpUriRequest onMakeRequest(final String... params) throws Exception {
        // params[0] is the order id; an empty params array throws ArrayIndexOutOfBoundsException.
        return Authentication.makePrivateApiRequestPost("/api/v2/order/delete.json", new HashMap<String, String>() {{
            put("id", params[0]);
        }});
    }

    @Override
    protected Result onParseResponse(String responseData, HttpUriRequest request) throws Exception {
        return new Result(responseData);
    }

}
