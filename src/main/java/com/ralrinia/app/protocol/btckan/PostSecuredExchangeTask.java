/*
 * Places a secured-market trade: the trade number, amounts and message are copied into a
 * TradeDetailDao and posted as JSON. The SecuredDao reply goes to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.SecuredDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradeDetailDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;

/**
 * 安全市场交易接口
 */
public class PostSecuredExchangeTask {
    public static void execute(String tradeNo, String tradeAmount, String amount, String message, OnTaskFinishedListener<SecuredDao> listener, Context context) {
        TradeDetailDao dao = new TradeDetailDao();
        // Amounts are passed as strings and set as given, so no rounding or parsing happens before
        // sending. The JSON keys come from TradeDetailDao's field names.
        dao.setTrade_no(tradeNo);
        dao.setTrade_amount(tradeAmount);
        dao.setMessage(message);
        dao.setAmount(amount);
        String jsonDoc = new Gson().toJson(dao);
        final okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), jsonDoc);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().securedExchangeOrder(body), listener, context,
                new DaoConverter<SecuredDao, SecuredDao>() {
                    @Override
                    public SecuredDao convert(SecuredDao dao) throws Exception {
                        return dao;
                    }
                });
    }
}
