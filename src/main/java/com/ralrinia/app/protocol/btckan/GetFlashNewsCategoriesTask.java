package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

/**
 * Loads the tabs of the flash news and keeps them in the tribe cache under cacheKey, from which the
 * tabs are filled at once the next time.
 */
public class GetFlashNewsCategoriesTask {

    public static final String cacheKey = "GetFlashNewsCategoriesTask2";

    public static void execute(OnTaskFinishedListener<FlashNewsCategoryDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getFlashNewsCategories(), listener, context, new DaoConverter<FlashNewsCategoryDao, FlashNewsCategoryDao>() {
            @Override
            public FlashNewsCategoryDao convert(FlashNewsCategoryDao dao) throws Exception {
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(dao));
                return dao;
            }
        });
    }

    public static class FlashNewsCategoryDao extends ResultDao {
        private List<Category> categories;

        public List<Category> getCategories() {
            return categories;
        }
    }

    /**
     * A tab: its id, name and the kind of list it shows (type).
     */
    public static class Category {
        private int id;
        private String name;
        private int type;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
