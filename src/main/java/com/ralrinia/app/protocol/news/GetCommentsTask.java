/*
 * HTTP task that fetches one news item's comments by GET to news/m_get_comment/ followed by the
 * first parameter, then parses the body into Comments.
 */
package com.ralrinia.app.protocol.news;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GetCommentsTask extends SimpleHttpTask<String, Void, Comments> {
    @Override
    protected HttpUriRequest onMakeRequest(String... param) throws Exception {
        // Only param[0] is read, and it is concatenated as-is into the path.
        return new HttpGet(Config.getInstance().getHost() + "news/m_get_comment/"
                + param[0]);
    }

    @Override
    protected Comments onParseResponse(String resp, HttpUriRequest req) throws Exception {
        return new Comments(resp);
    }
}
