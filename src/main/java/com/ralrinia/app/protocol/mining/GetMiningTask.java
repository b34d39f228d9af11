/*
 * Fetches mining data with a GET request to the configured host plus "miner/api" and turns the
 * response body into a Mining object. The params are ignored, and any JSONException from the
 * Mining constructor is thrown out of onParseResponse.
 */
package com.ralrinia.app.protocol.mining;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GetMiningTask extends SimpleHttpTask<String, Void, Mining> {
    @Override
    protected HttpUriRequest onMakeRequest(String... params) throws Exception {
        return new HttpGet(Config.getInstance().getHost() + "miner/api");
    }

    @Override
    protected Mining onParseResponse(String body, HttpUriRequest request) throws Exception {
        return new Mining(body);
    }
}
