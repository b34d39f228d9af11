/*
 * Fetches the details of one trade pair identified by symbol and passes the parsed
 * TradePairDetailsDao to the listener unchanged, because the converter returns the server object
 * as is.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.TradePairDetailsDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class GetTradePairDetailTask {

    public static void execute(String symbol, OnTaskFinishedListener<TradePairDetailsDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTradePairDetail(symbol), listener, context, new DaoConverter<TradePairDetailsDao, TradePairDetailsDao>() {
            @Override
            public TradePairDetailsDao convert(TradePairDetailsDao server) throws Exception {
                return server;
            }
        });
    }
}
