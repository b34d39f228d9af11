/*
 * Fetches the news categories together with the list of shown entries. The response is cached as
 * JSON under a fixed key in BKTribeCacheDBManager and then passed on to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.news.Category;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;

public class GetNewsCategoriesTask {

    /**
     * Unlike the strategy cache key, this key holds no user id, so every user on the device shares
     * the cached categories.
     */
    public static final String cacheKey = "GetNewsCategoriesTask";

    public static void execute(OnTaskFinishedListener<CategoryDao> taskFinished, Context context) {
        Call<CategoryDao> call = BtckanClient.getInstance().getApi().getNewsCategories();
        BtckanClient.enqueue(call, taskFinished, context, new DaoConverter<CategoryDao, CategoryDao>() {
            @Override
            public CategoryDao convert(CategoryDao source) throws Exception {
                // The cache is written before the response is returned, so the write happens
                // before the listener runs.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(source));
                return source;
            }
        });
    }

    public static class CategoryDao extends ResultDao {
        public List<String> show;
        public List<Category> categories;

        public List<Category> getCategories() {
            return categories;
        }

        public List<String> getShow() {
            return show;
        }
    }
}
