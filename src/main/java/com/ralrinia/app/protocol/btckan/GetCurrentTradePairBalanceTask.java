/*
 * Requests a trade pair's balances for a symbol ID and currency ID, with given precisions and
 * type, and passes the parsed object to the listener as is. The two overloads differ only in the
 * channel ID, which the shorter one sends as null. The response holds two BalanceDao values, a
 * callback bean carrying a symbol ID, and three support flags.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.BalanceDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetCurrentTradePairBalanceTask {
    /**
     * Identical to the next overload called with channelId set to null.
     */
    public static void execute(String symbolId, String currencyId, String symbol_precision, String currency_precision, String type, OnTaskFinishedListener<CurrentTradePairBalanceDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCurrentTradePairBalance(symbolId, currencyId, symbol_precision, currency_precision, type, null), listener, context, new DaoConverter<CurrentTradePairBalanceDao, CurrentTradePairBalanceDao>() {
            @Override
            public CurrentTradePairBalanceDao convert(CurrentTradePairBalanceDao source) throws Exception {
                return source;
            }
        });
    }

    public static void execute(String symbolId, String currencyId, String symbol_precision, String currency_precision, String type, String channelId, OnTaskFinishedListener<CurrentTradePairBalanceDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCurrentTradePairBalance(symbolId, currencyId, symbol_precision, currency_precision, type, channelId), listener, context, new DaoConverter<CurrentTradePairBalanceDao, CurrentTradePairBalanceDao>() {
            @Override
            public CurrentTradePairBalanceDao convert(CurrentTradePairBalanceDao source) throws Exception {
                return source;
            }
        });
    }

    public static class CurrentTradePairBalanceDao extends ResultDao {
        // key为coin
        public BalanceDao coin;
        // key为std_coin
        public BalanceDao std_coin;

        /**
         * Private, with a getter and a setter. It is null when the response omits it, and so is
         * its symbol_id.
         */
        private CallbackBean callback;

        /**
         * Primitive flags read false when unset, so a missing field looks the same as an explicit
         * false.
         */
        private boolean support_deposit;
        private boolean support_withdraw;
        private boolean support_transfer;

        /**
         * getSymbolBalance returns coin and getCurrencyBalance returns std_coin, so the getter
         * names differ from the fields they read.
         */
        public BalanceDao getSymbolBalance() {
            return coin;
        }

        public BalanceDao getCurrencyBalance() {
            return std_coin;
        }

        public CallbackBean getCallback() {
            return callback;
        }

        public void setCallback(CallbackBean callback) {
            this.callback = callback;
        }

        public boolean isSupportDeposit() {
            return support_deposit;
        }

        public boolean isSupportWithdraw() {
            return support_withdraw;
        }

        public boolean isSupportTransfer() {
            return support_transfer;
        }

        /**
         * Holds only a symbol ID string, exposed through snake-case accessors that match the
         * field.
         */
        public static class CallbackBean {
            private String symbol_id;

            public String getSymbol_id() {
                return symbol_id;
            }

            public void setSymbol_id(String symbol_id) {
                this.symbol_id = symbol_id;
            }
        }
    }
}
