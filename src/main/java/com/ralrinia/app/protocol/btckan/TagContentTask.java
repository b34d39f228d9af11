/*
 * Loads a page of articles for a tag. It caches the TribeArticleDao as JSON in
 * BKTribeCacheDBManager before the listener gets it.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import retrofit2.Call;

public class TagContentTask {
    public static final String cacheKey = "TagContentTask";

    public static void execute(String tag, int page, int num, OnTaskFinishedListener<TribeArticleDao> listener, Context context) {
        Call<TribeArticleDao> api = BtckanClient.getInstance().getApi().getTagContent(tag, page, num);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<TribeArticleDao, TribeArticleDao>() {
            @Override
            public TribeArticleDao convert(TribeArticleDao object) throws Exception {
                String strData = new Gson().toJson(object);
                // The key appends the tag, so "btc" gives "TagContentTaskbtc". Page and num are
                // not part of the key, so every page of one tag shares it.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey + tag, strData);
                return object;
            }
        });
    }
}
