/*
 * Fetches one coin's wallet balance by passing coin and token straight to the API call, with no
 * request body, and hands the answer to the listener through a converter that returns it
 * unchanged. The answer carries the balance as a double, along with a tip title and text to show
 * beside it.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * Loads the wallet's balance of one coin, with a tip (title and text) to show about it.
 */
public class GetWalletCurrentCoinBalanceTask {

    public static void execute(String coin, String token, OnTaskFinishedListener<WalletCurrentCoinBalanceDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getWalletCurrentCoinBalance(coin, token), listener, context,
                new DaoConverter<WalletCurrentCoinBalanceDao, WalletCurrentCoinBalanceDao>() {
                    @Override
                    public WalletCurrentCoinBalanceDao convert(WalletCurrentCoinBalanceDao dao) throws Exception {
                        return dao;
                    }
                });
    }

    public static class WalletCurrentCoinBalanceDao extends ResultDao {
        private double balance;
        private String tip;
        private String tip_title;

        public double getBalance() {
            return balance;
        }

        public String getTip() {
            return tip;
        }

        /**
         * The getter name drops the underscore, but the field keeps the answer's own key,
         * tip_title.
         */
        public String getTipTitle() {
            return tip_title;
        }
    }
}
