package com.ralrinia.app.protocol.news;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Params are category index, beforeID and page size, and all three must be given.
 */
public class GetBriefTask extends SimpleHttpTask<Integer, Void, Briefs> {
    @Override
    protected HttpUriRequest onMakeRequest(Integer... param) throws Exception {
        /*
        item 0 is {@code Category} index in user selection mode
      item 1 is beforeID
      item 2 is size
       */
        int index = param[0];
        int beforeID = param[1];
        int size = param[2];
        // the index(categoryId) is actually passed -2 and -3
        // so we have to adapt them to featured & hot bool  parameters
        String categoryString = "";
        // Other indexes add nothing. For example, index 5 sends only category=5.
        if (index == -2) {
            categoryString = "&featured=1";
        } else if (index == -3) {
            categoryString = "&hot=1";
        }
        // Example: index -3, beforeID 120 and size 20 give
        // news/m_news?category=-3&beforeID=120&pageSize=20&hot=1.
        return new HttpGet(Config.getInstance().getHost() + "news/m_news?category="
                + index + "&beforeID=" + beforeID + "&pageSize=" + size + categoryString);
    }

    @Override
    protected Briefs onParseResponse(String resp, HttpUriRequest req) throws Exception {
        return new Briefs(resp);
    }
}
