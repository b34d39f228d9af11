/*
 * Fetches the market pairs for one category and returns them as a MarketCoinPrice holding a list
 * of MarketPairDao. execute passes category unchanged to getMarketCategoryList and enqueues the
 * call through BtckanClient, with a converter that returns the parsed object as is.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.MarketPairDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetMarketPairPriceTask {
    public static class MarketCoinPrice extends ResultDao {
        /**
         * Null if the response has no list key.
         */
        public List<MarketPairDao> list;
    }

    public static void execute(String category, OnTaskFinishedListener<MarketCoinPrice> ltr, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getMarketCategoryList(category), ltr, context, new DaoConverter<MarketCoinPrice, MarketCoinPrice>() {
            @Override
            public MarketCoinPrice convert(MarketCoinPrice marketCoinPrice) throws Exception {
                return marketCoinPrice;
            }
        });
    }
}
