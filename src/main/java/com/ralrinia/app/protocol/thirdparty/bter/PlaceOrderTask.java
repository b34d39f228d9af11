/*
 * Sends a place-order request as a POST to /private/placeorder through this package's
 * Authentication, and wraps the reply in a Result.
 */
package com.ralrinia.app.protocol.thirdparty.bter;

import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.SimpleHttpTask;

import java.util.HashMap;

import org.apache.http.client.methods.HttpUriRequest;

public class PlaceOrderTask extends SimpleHttpTask<String, Void, Result> {

    @Override
    protected HttpUriRequest onMakeRequest(final String... params) throws Exception{
        return Authentication.makePrivateApiRequestPost("/private/placeorder",
                new HashMap<String, String>() {{
                    put("pair", params[0]);
                    put("type", params[1]);
                    put("rates", ConvertUtils.convertToApiDoubleString(params[2], "0"));
                    put("amount", ConvertUtils.convertToApiDoubleString(params[3], "0"));
                }});
    }

    @Override
    protected Result onParseResponse(String responseData, HttpUriRequest request) throws Exception{
        return new Result(responseData);
    }
}
