/*
 * Requests the available amount and the period for a coin, currency and trade type, and passes the
 * response to the listener unchanged. The shorter execute calls the full one with integer type 0
 * and trade type "0".
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetOTCCurrentCoinBalanceTask {

    public static class OTCCurrentCoinBalanceDao extends ResultDao {

        public String getAvailable() {
            return available;
        }

        public String getPeriod() {
            return period;
        }

        /**
         * Both values arrive as strings and are returned without any parsing.
         */
        public String available;
        public String period;

    }

    public static void execute(int integerType,String coin, String currency, String tradeType, OnTaskFinishedListener<OTCCurrentCoinBalanceDao> listener, Context context) {
        // integerType is passed last in the API call, although it comes first in this method's
        // parameters.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOTCCurrentCoinBalance(coin, currency, tradeType,integerType), listener, context, new DaoConverter<OTCCurrentCoinBalanceDao, OTCCurrentCoinBalanceDao>() {
            @Override
            public OTCCurrentCoinBalanceDao convert(OTCCurrentCoinBalanceDao otcCurrentCoinBalanceDao) throws Exception {
                return otcCurrentCoinBalanceDao;
            }
        });
    }
    public static void execute(String coin, String currency, OnTaskFinishedListener<OTCCurrentCoinBalanceDao> listener, Context context) {
        execute(0,coin,currency,"0",listener,context);
    }
}
