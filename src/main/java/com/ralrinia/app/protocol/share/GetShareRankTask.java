/*
 * Fetches the ranking of one share campaign with a GET on news/m_share_rank/ plus the id, and
 * parses the body into a Rank.
 */
package com.ralrinia.app.protocol.share;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GetShareRankTask extends SimpleHttpTask<String, Void, Rank> {
    @Override
    protected HttpUriRequest onMakeRequest(String... shareId) throws Exception {
        // Only the first argument is used, trimmed. The caller must pass at least one id.
        return new HttpGet(Config.getInstance().getHost() + "news/m_share_rank/" + shareId[0].trim());
    }

    @Override
    protected Rank onParseResponse(String responseBody, HttpUriRequest req) throws Exception {
        return new Rank(responseBody);
    }
}
