/*
 * Requests the newest markets, stores the answer as JSON in the tribe cache under cacheKey, and
 * passes it to the listener. Readers of the cache parse the text back to MarketNewOnLineDao.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

/**
 * Loads the markets that opened last and keeps the answer in the tribe cache under cacheKey.
 */
public class GetMarketNewOnLineTask {

    /**
     * Public, so code reading the tribe cache uses the key this task writes under.
     */
    public static final String cacheKey = "GetMarketNewOnLineTask";

    public static void execute(OnTaskFinishedListener<MarketNewOnLineDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getMarketNewestOnLine(), listener, context, new DaoConverter<MarketNewOnLineDao, MarketNewOnLineDao>() {
            @Override
            public MarketNewOnLineDao convert(MarketNewOnLineDao dao) throws Exception {
                // The cache write sits in convert, so it runs only for an answer that reaches the
                // converter.
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(dao));
                return dao;
            }
        });
    }

    public static class MarketNewOnLineDao extends ResultDao {
        private List<TickerBean> new_market;

        public List<TickerBean> getNew_market() {
            return new_market;
        }

        /**
         * Empty subclass of the shared ticker; Gson gives each new_market element all of its
         * fields.
         */
        public static class TickerBean extends GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean {
        }
    }
}
