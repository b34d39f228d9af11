/*
 * Requests the main indexes and the counts of markets up and down, stores the answer's JSON in
 * CacheManager under cacheKey, and passes the answer to the listener. The cached text parses back
 * to IndexDao with Gson.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

/**
 * Loads the main indexes with how many markets rose and fell, and keeps the answer in CacheManager
 * under cacheKey.
 */
public class GetIntegratedInfoTask {

    /**
     * Public, so code reading CacheManager finds the answer under the same key this task writes.
     */
    public static final String cacheKey = "GetIntegratedInfoTask";

    public static void execute(OnTaskFinishedListener<IndexDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getIntegratedInfo(), listener, context, new DaoConverter<IndexDao, IndexDao>() {
            @Override
            public IndexDao convert(IndexDao dao) throws Exception {
                // Written inside convert, before the answer is returned.
                CacheManager.getInstance().put(cacheKey, new Gson().toJson(dao));
                return dao;
            }
        });
    }

    public static class IndexDao extends ResultDao {
        private List<MainBean> main;
        private CountCollection collection;

        public List<MainBean> getMain() {
            return main;
        }

        public CountCollection getCollection() {
            return collection;
        }

        /**
         * Adds nothing to the ticker; it only gives the main list its own element type, which Gson
         * fills with every ticker field.
         */
        public static class MainBean extends GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean {
        }

        /**
         * A key the answer lacks leaves its count at 0.
         */
        public static class CountCollection {
            private int up;
            private int down;

            public int getUp() {
                return up;
            }

            public int getDown() {
                return down;
            }
        }
    }
}
