package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

/**
 * Loads the markets searched most. The plain call keeps its answer in the tribe cache under
 * cacheKey; the call with a locale (such as "top_search") asks for that list instead and is not
 * cached.
 */
public class GetMarketTrendingTask {

    public static final String cacheKey = "GetMarketTrendingTask";

    public static void execute(OnTaskFinishedListener<MarketTrendingDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getMarketTrending(""), listener, context, new DaoConverter<MarketTrendingDao, MarketTrendingDao>() {
            @Override
            public MarketTrendingDao convert(MarketTrendingDao dao) throws Exception {
                BKTribeCacheDBManager.getInstance().insertData(cacheKey, new Gson().toJson(dao));
                return dao;
            }
        });
    }

    public static void execute(String locale, OnTaskFinishedListener<MarketTrendingDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getMarketTrending(locale), listener, context, new DaoConverter<MarketTrendingDao, MarketTrendingDao>() {
            @Override
            public MarketTrendingDao convert(MarketTrendingDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * tickers is the trending list; list and pre_shift_symbols are the top searches and the pairs
     * that are about to open.
     */
    public static class MarketTrendingDao extends ResultDao {
        public List<TickerBean> tickers;
        private List<TickerBean> list;
        private List<TradePair> pre_shift_symbols;

        public List<TickerBean> getList() {
            return list;
        }

        public List<TradePair> getPreShiftSymbols() {
            return pre_shift_symbols;
        }

        /**
         * A searched market; a pair not yet open carries when it opens (publish_time, seconds) and
         * its publish status.
         */
        public static class TickerBean extends GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean {
            private String publish_time;
            private String publish_status;

            public String getPublishTime() {
                return publish_time;
            }

            public void setPublishTime(String publish_time) {
                this.publish_time = publish_time;
            }

            public void setPublishStatus(String publish_status) {
                this.publish_status = publish_status;
            }

            /**
             * Publish status "0" marks a pair that is not open yet, as in TradePair.
             */
            public boolean isNewCoin() {
                return "0".equals(publish_status);
            }
        }
    }
}
