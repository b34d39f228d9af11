/*
 * Fetches the multi-currency bitcoin price and parses it into MultiBpi. The load and save hooks
 * keep the raw answer in a file named by the cache key.
 */
package com.ralrinia.app.protocol.ticker;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SimpleCachedHttpTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Loads the bitcoin price in several currencies; the last answer is kept in a file, from which
 * getCachedData reads it.
 */
public class GetMultiBpiTask extends SimpleCachedHttpTask<Void, Void, MultiBpi> {

    @Override
    protected HttpUriRequest onMakeRequest(Void... params) throws Exception {
        // The path is appended with no slash, so the configured host must end with one.
        return new HttpGet(Config.getInstance().getHost() + "price/m_multi_bpi");
    }

    @Override
    protected MultiBpi onParseResponse(String response, HttpUriRequest req) throws Exception {
        return new MultiBpi(response);
    }

    @Override
    protected String getCacheKey() {
        // Used as the file name by loadFromCache and saveToCache.
        return "price.m_multi_bpi";
    }

    @Override
    protected String loadFromCache(String key) {
        // Locking on the class object keeps reads and writes from different instances of this task
        // from overlapping on the one file.
        synchronized (GetMultiBpiTask.class) {
            return Misc.readFileAsString(key);
        }
    }

    @Override
    protected void saveToCache(String key, String data) {
        synchronized (GetMultiBpiTask.class) {
            Misc.writeStringAsFile(key, data);
        }
    }
}
