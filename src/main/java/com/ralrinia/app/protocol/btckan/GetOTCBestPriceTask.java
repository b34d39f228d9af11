/*
 * Requests the best trade price for a coin, currency and trade type, and hands the response to the
 * listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetOTCBestPriceTask {

    public static class BestPriceDao extends ResultDao {
        /**
         * Holds the price carried by the response; it stays 0.0 until a value is assigned.
         */
        public double price;
    }

    public static void execute(String coin, String currency, String tradeType, OnTaskFinishedListener<BestPriceDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOTCBestPrice(coin, currency,tradeType), listener, context, new DaoConverter<BestPriceDao, BestPriceDao>() {
            @Override
            public BestPriceDao convert(BestPriceDao allTribesDao) throws Exception {
                return allTribesDao;
            }
        });
    }
}
