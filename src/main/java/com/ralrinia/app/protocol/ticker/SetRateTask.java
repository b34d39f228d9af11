/*
 * Posts the user's rate choice as a URL-encoded form to the account rate endpoint and turns the
 * answer text into a Rate, so callers get back the rate as the server saved it.
 */
package com.ralrinia.app.protocol.ticker;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleHttpTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * Saves which exchange rate the user uses (params[0], the ordinal of ExchangeRateType) and its
 * value (params[1]). The answer is the rate as saved.
 */
public class SetRateTask extends SimpleHttpTask<String, Void, Rate> {

    @Override
    protected HttpUriRequest onMakeRequest(String... params) throws Exception {
        HttpPost httpPost = new HttpPost(Config.getInstance().getHost() + "v1/account/m_set_rate");
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // params needs at least two entries, or the array access throws; both go unchanged as form
        // fields.
        nameValuePairs.add(new BasicNameValuePair("using", params[0]));
        nameValuePairs.add(new BasicNameValuePair("rate", params[1]));
        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        return httpPost;
    }

    @Override
    protected Rate onParseResponse(String response, HttpUriRequest req) throws Exception {
        // Without a data object the Rate keeps its defaults: SYSTEM in use, both rates zero.
        return new Rate(response);
    }
}
