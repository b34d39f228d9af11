/*
 * Posts a message into an order's arbitration thread: the text is wrapped in a ContentDao with 0
 * as its first argument, signed with the coin and order id, and enqueued without a password or
 * converter, so the listener receives Void.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ContentDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;

public class ExchangeSendArbitrationMessageTask {
    public static void execute(String orderId, String content, String coinType, OnTaskFinishedListener<Void> listener, Context taskContext) {
        RequestBody body = SecurityUtils.makeSignedRequestBody(3203, new EntryList()
                .add("coin", coinType)
                .add("orderId", orderId)
                .add("content", new ContentDao(0, content)));
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeSendArbitrationMessage(coinType, body), listener, taskContext, null);
    }
}
