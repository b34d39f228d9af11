/*
 * Requests the available balance for a symbol on a given date and passes the parsed object to the
 * listener as is. The response adds a period string and a tip with its own title, all kept as
 * strings.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetCurrentCoinBalanceTask {
    public static void execute(String symbol, String date, OnTaskFinishedListener<CurrentCoinBalanceDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCurrentCoinBalance(symbol, date), listener, context, new DaoConverter<CurrentCoinBalanceDao, CurrentCoinBalanceDao>() {
            @Override
            public CurrentCoinBalanceDao convert(CurrentCoinBalanceDao source) throws Exception {
                return source;
            }
        });
    }

    public static class CurrentCoinBalanceDao extends ResultDao {
        public String available;
        public String period;
        /**
         * getTipTitle returns this tip_title field. The getter is camel case while the field is
         * snake case, so search both names when tracing use.
         */
        public String tip_title;
        public String tip;

        public String getAvailable() {
            return available;
        }

        public String getPeriod() {
            return period;
        }

        public String getTip() {
            return tip;
        }

        public String getTipTitle() {
            return tip_title;
        }
    }
}
