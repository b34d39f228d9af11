/*
 * Fetches weibo topics incrementally and keeps a growing cache file. Each request sends the saved
 * topic id as since_id, plus the language of the configured news source. After parsing a live
 * response, the id from getLastTopicId is saved for the next request. Saving merges the new
 * response with the cached text through WeiboTopics.concatWeibos. File reads, writes and deletes
 * each lock on the class.
 */
package com.ralrinia.app.protocol.news;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.NewsSource;
import com.ralrinia.app.util.SimpleCachedHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class GetWeiboTask extends SimpleCachedHttpTask<String, Void, WeiboTopics> {
    @Override
    protected HttpUriRequest onMakeRequest(String... param) throws Exception {
        // The parameters are ignored, since the query comes entirely from Config; a never-saved id
        // becomes 0, the same value clearCache stores.
        String sinceId = Config.getInstance().getLastWeiboId();
        if (sinceId == null) {
            sinceId = "0";
        }
        return new HttpGet(Config.getInstance().getHost() + "news/m_weibo?since_id=" + sinceId +
            "&lang=" + NewsSource.toLanguageParameter(Config.getInstance().getNewsSource()));
    }

    @Override
    protected WeiboTopics onParseResponse(String resp, HttpUriRequest req) throws Exception {
        WeiboTopics t = new WeiboTopics(resp);
        String id = t.getLastTopicId();
        // An absent id leaves the stored since_id unchanged.
        if (id != null) {
            if (req != null) {
                // will be null on cache loading
                // no need to set
                Config.getInstance().saveLastWeiboId(id);
            }
        }
        return t;
    }

    @Override
    protected String getCacheKey() {
        return "news.m_weibo";
    }

    @Override
    protected void saveToCache(String key, String data) {
        // Old data is read from getCacheKey() while the merged result is written to key; the new
        // data goes first and the old second in concatWeibos.
        String oldData = loadFromCache(getCacheKey());
        if (!Misc.isEmptyOrNull(oldData)) {
            // cat with old data
            data = WeiboTopics.concatWeibos(data, oldData);
        }
        synchronized (GetWeiboTask.class) {
            Misc.writeStringAsFile(key, data);
        }
    }

    @Override
    protected String loadFromCache(String key) {
        synchronized (GetWeiboTask.class) {
            return Misc.readFileAsString(key);
        }
    }

    /**
     * Deletes the cache file and resets the stored id, so the next request is sent with
     * since_id=0.
     */
    public void clearCache() {
        synchronized (GetWeiboTask.class) {
            Misc.deleteFile(getCacheKey());
        }
        Config.getInstance().saveLastWeiboId("0");
    }
}
