/*
 * Sends a single request through BtckanClient and passes the parsed TradeCoinPrice to the listener
 * unchanged. The nested Trade declares no fields of its own, so each entry carries exactly the
 * fields of GetTradePairPriceTask's Trade.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads the tickers of all spot trading pairs; the response is passed through unchanged.
 */
public class GetAllTradeCoinPriceTask {

    public static void execute(OnTaskFinishedListener<TradeCoinPrice> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getAllTradeCoinPrice(""), listener, context, new DaoConverter<TradeCoinPrice, TradeCoinPrice>() {
            @Override
            public TradeCoinPrice convert(TradeCoinPrice dao) throws Exception {
                return dao;
            }
        });
    }

    public static class TradeCoinPrice extends ResultDao {
        /**
         * Stays null when the response has no list key, so check it before iterating.
         */
        private List<Trade> list;

        public List<Trade> getList() {
            return list;
        }

        /**
         * The same ticker as a single pair's.
         */
        public static class Trade extends GetTradePairPriceTask.TradeCoinPrice.Trade {
        }
    }
}
