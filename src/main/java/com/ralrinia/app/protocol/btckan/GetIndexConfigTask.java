/*
 * Fetches the index config and caches the response JSON under the fixed key cacheKey. There are
 * two entry points that share this one key. The no-argument form passes an empty listener and no
 * Context, so its only lasting effect is the cache write. The other form also reports the result
 * to the caller's listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.IndexConfigDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

public class GetIndexConfigTask {
    public static final String cacheKey = "GetIndexConfigTask";

    public static void getConfig() {
        // The lambda ignores code, msg and data; the cached JSON is the only result a caller can
        // read afterwards.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getIndexConfig(), (code, msg, data) -> {
        }, null, new DaoConverter<IndexConfigDao, IndexConfigDao>() {
            @Override
            public IndexConfigDao convert(IndexConfigDao entity) throws Exception {
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(entity));
                return entity;
            }
        });
    }

    public static void getConfig(Context context, OnTaskFinishedListener<IndexConfigDao> listener) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getIndexConfig(), listener, context, new DaoConverter<IndexConfigDao, IndexConfigDao>() {
            @Override
            public IndexConfigDao convert(IndexConfigDao entity) throws Exception {
                // Writes to the same key as the no-argument getConfig.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(entity));
                return entity;
            }
        });
    }
}
