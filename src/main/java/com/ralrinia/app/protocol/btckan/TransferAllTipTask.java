/*
 * Fetches tip information for a transfer between two exchange accounts. execute passes the seven
 * string identifiers to getTransferAllTip and enqueues the call with a pass-through converter, so
 * the listener receives the parsed TransferAllTipDao. The DAO and its nested Balance are filled by
 * Gson from snake_case response fields and expose them through getters.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;

import retrofit2.Call;

public class TransferAllTipTask {
    public static void execute(String fromExchangeCode,
                               String fromAccount,
                               String fromSubAccount,
                               String toExchangeCode,
                               String toAccount,
                               String toSubAccount,
                               String coin,
                               OnTaskFinishedListener<TransferAllTipDao> listener,
                               Context context) {
        // Arguments are positional and all Strings, so their order here must match the API
        // method's parameters. A swap of from and to values compiles silently.
        Call<TransferAllTipDao> call = BtckanClient.getInstance().getApi().getTransferAllTip(fromExchangeCode,
                fromAccount,
                fromSubAccount,
                toExchangeCode,
                toAccount,
                toSubAccount,
                coin
        );
        BtckanClient.enqueue(call, listener, context, new DaoConverter<TransferAllTipDao, TransferAllTipDao>() {

            @Override
            public TransferAllTipDao convert(TransferAllTipDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class TransferAllTipDao extends ResultDao implements Serializable {

        private String tip_time;
        private String tip_title;
        private String tip;
        private String tip_limit;
        private String key_url;
        /**
         * is_top is an int, so an absent field reads as 0.
         */
        private int is_top;
        /**
         * balance stays null when the response has no balance object, so callers of getBalance
         * must check for null.
         */
        private Balance balance;

        public String getTipTime() {
            return tip_time;
        }

        public String getTipTitle() {
            return tip_title;
        }

        public String getTip() {
            return tip;
        }

        public String getTipLimit() {
            return tip_limit;
        }

        public String getKeyUrl() {
            return key_url;
        }

        public int getIsTop() {
            return is_top;
        }

        public Balance getBalance() {
            return balance;
        }

        /**
         * Holds available, limit and symbol as strings exactly as sent, with no numeric parsing.
         */
        public static class Balance {
            private String available;
            private String limit;
            private String symbol;

            public String getAvailable() {
                return available;
            }

            public String getLimit() {
                return limit;
            }

            public String getSymbol() {
                return symbol;
            }
        }
    }

}
