/*
 * HTTP task that records a long or short vote on a topic by GET to v2/news/m_long/ or
 * v2/news/m_short/ plus the topic id. It adds the configured news source's language as lang and
 * parses the reply into LongShortCount.
 */
package com.ralrinia.app.protocol.news;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.NewsSource;
import com.ralrinia.app.util.SimpleHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class SetLongShortCountTask extends SimpleHttpTask<String, Void, LongShortCount> {
    private boolean mIsLong;
    private String mTopicId;

    /**
     * The vote direction and topic id are fixed per task instance; topicId is trimmed here, so a
     * null topicId throws NullPointerException.
     */
    public SetLongShortCountTask(boolean isLong, String topicId){
        mIsLong = isLong;
        mTopicId = topicId.trim();
    }

    @Override
    protected HttpUriRequest onMakeRequest(String... param) throws Exception {
        // The execution parameters are ignored; the URL depends only on the constructor values and
        // the current Config.
        if(mIsLong){
            return new HttpGet(Config.getInstance().getHost() +
                "v2/news/m_long/" + mTopicId +
                "?lang=" + NewsSource.toLanguageParameter(Config.getInstance().getNewsSource()));
        }else{
            return new HttpGet(Config.getInstance().getHost() +
                "v2/news/m_short/" + mTopicId +
                "?lang=" + NewsSource.toLanguageParameter(Config.getInstance().getNewsSource()));
        }

    }

    @Override
    protected LongShortCount onParseResponse(String resp, HttpUriRequest req) throws Exception {
        return new LongShortCount(resp);
    }
}
