/*
 * Loads a page of square articles for a category and sort order. Before handing the
 * TribeArticleDao to the listener, it stores the response as JSON in BKTribeCacheDBManager.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import retrofit2.Call;

public class SquareContentTask {

    public static final String cacheKey = "SquareContentTask";

    public static void execute(int category, String sort, int page, int num, OnTaskFinishedListener<TribeArticleDao> listener, Context context) {
        Call<TribeArticleDao> api = BtckanClient.getInstance().getApi().getSquareContent(category, sort, page, num);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<TribeArticleDao, TribeArticleDao>() {
            @Override
            public TribeArticleDao convert(TribeArticleDao object) throws Exception {
                String strData = new Gson().toJson(object);
                // The cache key is the same fixed string for every category, sort, page and num,
                // so cached entries are not told apart by those arguments.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, strData);
                return object;
            }
        });
    }

}
