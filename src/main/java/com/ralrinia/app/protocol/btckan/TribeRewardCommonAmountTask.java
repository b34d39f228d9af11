/*
 * Fetches the default reward coin for one tribe by its gid, and hands the answer unchanged to the
 * listener. The answer names the coin by numeric coin and token ids and gives its display name and
 * the user's balance as text. It also carries icons for the light and dark themes, a rate, and a
 * list of other amounts to offer.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeCoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeRateDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads the coin a tribe is rewarded in by default, with the user's balance of it and the amounts
 * offered to pick from.
 */
public class TribeRewardCommonAmountTask {

    public static void execute(String gid, OnTaskFinishedListener<TribeRewardCommonAmountDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTribeCommonAmount(gid), listener, context,
                new DaoConverter<TribeRewardCommonAmountDao, TribeRewardCommonAmountDao>() {
                    @Override
                    public TribeRewardCommonAmountDao convert(TribeRewardCommonAmountDao dao) throws Exception {
                        return dao;
                    }
                });
    }

    public static class TribeRewardCommonAmountDao extends ResultDao {
        /**
         * coin and token are ints here, while GetWalletCurrentCoinBalanceTask takes them as
         * Strings, so convert them, for example with String.valueOf, when passing them on.
         */
        private int coin;
        private int token;
        private String name;
        /**
         * The balance is kept as text so it shows exactly as sent; parse it only where arithmetic
         * is needed.
         */
        private String balance;
        private String icon;
        private String icon_dark;
        private TribeRateDao rate;
        private List<TribeCoinDao> other_amount;

        public int getCoin() {
            return coin;
        }

        public int getToken() {
            return token;
        }

        public String getName() {
            return name;
        }

        public String getBalance() {
            return balance;
        }

        public String getIcon() {
            return icon;
        }

        public String getIconDark() {
            return icon_dark;
        }

        public TribeRateDao getRate() {
            return rate;
        }

        /**
         * Returns this list itself rather than a copy, and it stays null when the answer has no
         * other amounts.
         */
        public List<TribeCoinDao> getOther_amount() {
            return other_amount;
        }
    }
}
