/*
 * Fetches a page of hot tribes. Inside the converter, the whole HotTribesDao is written as JSON
 * into CacheManager under cacheKey before it is returned to the listener. Because the write sits
 * in the converter, it happens only when conversion runs. Each call overwrites the previously
 * cached entry, whatever page number was requested.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

public class HotTribesTask {
    /**
     * CacheManager key for the last hot-tribes response, stored as JSON; anything reading that cache
     * must use this same key.
     */
    public static final String cacheKey = "HotTribesTask";

    public static void execute(int page, int limit, OnTaskFinishedListener<HotTribesDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getHotTribes(page, limit), listener, context, new DaoConverter<HotTribesDao, HotTribesDao>() {
            @Override
            public HotTribesDao convert(HotTribesDao hotTribesDao) throws Exception {
                CacheManager.getInstance().put(cacheKey, new Gson().toJson(hotTribesDao));
                return hotTribesDao;
            }
        });
    }

    public static class HotTribesDao extends ResultDao {
        public int cur_page;
        /**
         * Unlike the other counters here, total_nums is a String.
         */
        public String total_nums;
        public int total_pages;
        public int page_nums;
        public List<TribeDao> items;

        public HotTribesDao() {}
    }
}
