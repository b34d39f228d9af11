/*
 * Gives up a purchase through signed API call 3002. Like the confirm-buy task, it signs just the
 * coin and order id with no debug string, then queues the call through BtckanClient with a null
 * converter for a Void listener.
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
 * 调用接口3002，放弃购买
 */

public class ExchangeDiscardBuyTask {
    public static void execute(String orderId
            , String coin
            , OnTaskFinishedListener<Void> listener
            , Context context) {
        EntryList entries = new EntryList()
                .add("coin", coin)
                .add("orderId", orderId);
        RequestBody body = SecurityUtils.makeSignedRequestBody(3002, entries);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().exchangeDiscardBuy(coin, body);
        BtckanClient.enqueue(call, listener, context, null);
    }
}
