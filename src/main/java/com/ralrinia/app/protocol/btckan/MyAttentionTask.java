/*
 * Fetches the articles the user follows and caches each parsed response. execute passes type,
 * page, size and search text to the API. The converter writes the result as JSON into
 * BKTribeCacheDBManager before handing it on.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

/**
 * 我的关注
 */
public class MyAttentionTask {

    /**
     * One fixed key, so every page, type and search is written under the same cache entry.
     */
    final public static String cacheKey = "MyAttentionTask";

    public static void execute(String type, String searchContent, int page, int size,
                               OnTaskFinishedListener<TribeArticleDao> listener, Context context) {
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getMyAttention(type, page, size, searchContent),
                listener, context,
                new DaoConverter<TribeArticleDao, TribeArticleDao>() {
                    @Override
                    public TribeArticleDao convert(TribeArticleDao ret) throws Exception {
                        // Caching happens inside convert, before the result is returned toward the
                        // listener.
                        BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(ret));
                        return ret;
                    }
                });
    }

}
