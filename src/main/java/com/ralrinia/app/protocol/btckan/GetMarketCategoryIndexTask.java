/*
 * Requests the index tickers of a market category from the url passed in, and hands the parsed
 * list to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads the index tickers of one market category from the url the category gives.
 */
public class GetMarketCategoryIndexTask {

    /**
     * The url is passed whole to the api call rather than built here, so each category can name
     * its own endpoint.
     */
    public static void execute(String url, OnTaskFinishedListener<MarketIndexDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getMarketCategoryIndex(url), listener, context, new DaoConverter<MarketIndexDao, MarketIndexDao>() {
            @Override
            public MarketIndexDao convert(MarketIndexDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class MarketIndexDao extends ResultDao {
        public List<TickerBean> list;

        /**
         * An empty subclass, so each element of list carries every field of the shared ticker.
         */
        public static class TickerBean extends GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean {
        }
    }
}
