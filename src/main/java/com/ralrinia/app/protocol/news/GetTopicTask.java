/*
 * HTTP task that fetches a single topic by GET to news/m_topic/ plus an id, then hands the whole
 * body to the Topic constructor.
 */
package com.ralrinia.app.protocol.news;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GetTopicTask extends SimpleHttpTask<String, Void, Topic> {
    @Override
    protected HttpUriRequest onMakeRequest(String... param) throws Exception {
        // Only the first parameter is read; any extra ones are ignored.
        return new HttpGet(Config.getInstance().getHost() + "news/m_topic/" + param[0]);
    }

    @Override
    protected Topic onParseResponse(String resp, HttpUriRequest req) throws Exception {
        return new Topic(resp);
    }
}
