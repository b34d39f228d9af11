/*
 * Fetches the text ad with a GET request to the configured host plus "miner/m_text_ad" and turns
 * the body into a TextAd. The params are ignored, and parse errors from the TextAd constructor are
 * thrown out of onParseResponse.
 */
package com.ralrinia.app.protocol.mining;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GetTextAdTask extends SimpleHttpTask<String, Void, TextAd> {
    @Override
    protected HttpUriRequest onMakeRequest(String... params) throws Exception {
        return new HttpGet(Config.getInstance().getHost() + "miner/m_text_ad");
    }

    @Override
    protected TextAd onParseResponse(String body, HttpUriRequest request) throws Exception {
        return new TextAd(body);
    }
}
