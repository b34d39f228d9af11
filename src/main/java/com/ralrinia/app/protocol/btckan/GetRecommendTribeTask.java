/*
 * Loads recommended tribes grouped by category. The overload taking a category and page also
 * stores each parsed response as JSON in BKTribeCacheDBManager under cacheKey, inside its
 * converter. The overload with no arguments fetches without caching. Both pass the DAO on
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;

public class GetRecommendTribeTask {
    /**
     * Shared by every category and page, so the stored entry records neither the category id nor
     * the page number.
     */
    public static final String cacheKey = "GetRecommendTribeTask";
    public GetRecommendTribeTask() {
    }

    public static void execute(int categoryId, int currentPage, OnTaskFinishedListener<RecommendTribeDao> listener, Context context) {
        Call<RecommendTribeDao> call = BtckanClient.getInstance().getApi().getRecommendTribe(categoryId, currentPage);

        BtckanClient.enqueue(call, listener, context, new DaoConverter<RecommendTribeDao, RecommendTribeDao>() {
            @Override
            public RecommendTribeDao convert(RecommendTribeDao dao) throws Exception {
                // The whole DAO is serialized with a new Gson; if insertData throws, the exception
                // leaves convert, which declares throws Exception.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey,new Gson().toJson(dao));
                return dao;
            }
        });
    }

    public static void execute(OnTaskFinishedListener<RecommendTribeDao> listener, Context context) {
        Call<RecommendTribeDao> call = BtckanClient.getInstance().getApi().getRecommendTribe();

        BtckanClient.enqueue(call, listener, context, new DaoConverter<RecommendTribeDao, RecommendTribeDao>() {
            @Override
            public RecommendTribeDao convert(RecommendTribeDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class RecommendTribeDao extends ResultDao {
        public List<CategoryTribesDao> items;

        /**
         * One category with its tags and the tribes listed under it; category_id is kept as a
         * string.
         */
        public static class CategoryTribesDao {
            public String category_id;
            public String name;
            public List<String> tags;

            public List<TribeDao> group_list;
        }
    }
}
