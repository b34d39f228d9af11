/*
 * Confirms the coin release for an order through signed API call 3001. Only the coin and order id
 * are signed, with the two-argument makeSignedRequestBody and no debug string, and the queued call
 * reports to a Void listener with the given context.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 调用接口3001，确认放币
 */

public class ExchangeConfirmBuyTask {
    public static void execute(String orderId
            , String coin
            , OnTaskFinishedListener<Void> listener
            , Context context) {

        EntryList entries = new EntryList()
                .add("coin", coin)
                .add("orderId", orderId);

        RequestBody body = SecurityUtils.makeSignedRequestBody(3001, entries);

        Call<ResultDao> call = BtckanClient.getInstance().getApi().exchangeConfirmBuy(coin, body);
        BtckanClient.enqueue(call, listener, context, null);
    }
}
