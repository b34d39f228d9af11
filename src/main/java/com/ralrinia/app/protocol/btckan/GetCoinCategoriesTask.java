/*
 * Fetches coin categories, stores the whole response as JSON in BKTribeCacheDBManager under
 * cacheKey, then returns it for the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

public class GetCoinCategoriesTask {

    public static final String cacheKey = "GetCoinCategoriesTask";

    public static class CoinCategoryDao extends ResultDao implements Serializable {
        public List<CoinCategory> list;
        public List<CoinCategory> show;

        public List<CoinCategory> getList() {
            // Falls back to show when list is absent and assigns it, so later calls see the same
            // list. If both keys are missing, the result is null.
            if (list == null) list = show;
            return list;
        }
        public void setList(List<CoinCategory> list) {
            this.list = list;
        }
        public static class CoinCategory implements Serializable {
            public String key;
            public String name;
            public String page_url;
        }
    }

    public static void execute(OnTaskFinishedListener<CoinCategoryDao> listener, Context context){
        Call<CoinCategoryDao> call = BtckanClient.getInstance().getApi().getCoinCategories();
        BtckanClient.enqueue(call, listener, context, new DaoConverter<CoinCategoryDao, CoinCategoryDao>() {
            @Override
            public CoinCategoryDao convert(CoinCategoryDao result) throws Exception {
                // Caching happens before the return, so the stored JSON matches what is handed on.
                // Gson would store a null result as the text null.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(result));
                return result;
            }
        });
    }
}
