/*
 * Fetches the home trade pairs for a URL and stores the response JSON in BKTribeCacheDBManager
 * under the URL itself, returning the entity unchanged. HomeTradePair wraps a list of CustomTicker
 * and has a setter, so the list can be replaced after loading.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.customticker.CustomTicker;
import com.google.gson.Gson;

import java.util.List;

public class GetHomeTradePair {
    public static void execute(String url, OnTaskFinishedListener<HomeTradePair> listener) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getHomeTradePair(url), listener, null, new DaoConverter<HomeTradePair, HomeTradePair>() {
            @Override
            public HomeTradePair convert(HomeTradePair entity) throws Exception {
                // The key is the raw URL, the same scheme the quote list tasks use. This task and
                // those tasks therefore write to one key when called with the same URL.
                BKTribeCacheDBManager.getInstance().insertData(url, new Gson().toJson(entity));
                return entity;
            }
        });
    }

    public static class HomeTradePair extends ResultDao {
        private List<CustomTicker> list;

        public List<CustomTicker> getList() {
            return list;
        }

        public void setList(List<CustomTicker> list) {
            this.list = list;
        }
    }
}
