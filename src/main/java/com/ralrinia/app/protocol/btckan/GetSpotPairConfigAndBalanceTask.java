/*
 * Fetches the pair configuration and balance for one symbol and passes the response object
 * unchanged to the caller's listener. The only per-call input is the symbol, which is forwarded as
 * is.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.PairConfigAndBalanceDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetSpotPairConfigAndBalanceTask {
    public static void execute(String symbol, OnTaskFinishedListener<PairConfigAndBalanceDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPairConfigAndBalance(symbol),
                onTaskFinishedListener, context, new DaoConverter<PairConfigAndBalanceDao, PairConfigAndBalanceDao>() {


            @Override
            public PairConfigAndBalanceDao convert(PairConfigAndBalanceDao orderList) throws Exception {
                return orderList;
            }

        });
    }
}
