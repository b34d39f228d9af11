/*
 * Asks the API for the trade pair chosen by a trade string within a session. The parsed result
 * reaches the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetSelectTradePairTask {
    public static class SelectTradePairDao extends ResultDao {

        /**
         * Private with no setter, so only the response parsing can set it; callers read it through
         * getShiftSymbol.
         */
        private TradePair shift_symbol;

        public TradePair getShiftSymbol() {
            return shift_symbol;
        }
    }
    public static void execute(String sessionId, final String trade, OnTaskFinishedListener<SelectTradePairDao> listener, Context context) {
        final Call<SelectTradePairDao> call = BtckanClient.getInstance().getApi().getSelectTradePair(sessionId, trade);

        // Identity converter: the deserialized object itself is what the listener gets.
        BtckanClient.enqueue(call, listener, context, new DaoConverter<SelectTradePairDao, SelectTradePairDao>() {
            @Override
            public SelectTradePairDao convert(SelectTradePairDao s) throws Exception {

                return s;
            }
        });
    }
}
