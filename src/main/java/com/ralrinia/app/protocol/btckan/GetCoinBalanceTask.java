/*
 * Asks BtckanClient's getCoinBalance for the given coin and currency and passes the parsed
 * CoinBalanceDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * Loads what one unit of a coin is worth in CNY and in USD.
 */
public class GetCoinBalanceTask {

    public static void execute(String coin, String currency, OnTaskFinishedListener<CoinBalanceDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCoinBalance(coin, currency), listener, context, new DaoConverter<CoinBalanceDao, CoinBalanceDao>() {
            @Override
            public CoinBalanceDao convert(CoinBalanceDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class CoinBalanceDao extends ResultDao {
        /**
         * Both values stay as the server's decimal strings and are null when their key is missing;
         * parse them before doing arithmetic.
         */
        private String cny;
        private String usd;

        public String getCny() {
            return cny;
        }

        public String getUsd() {
            return usd;
        }
    }
}
