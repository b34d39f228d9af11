/*
 * Posts a chat message on an exchange order; the body is built like the arbitration message, with
 * coin, order id and a ContentDao whose first argument is 0, but it is signed with a different
 * request number and sent to exchangeSendOrderMessage, with Void delivered to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ContentDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;

public class ExchangeSendOrderMessageTask {
    public static void execute(String orderId, String content, String coinType, OnTaskFinishedListener<Void> listener, Context taskContext) {
        RequestBody body = SecurityUtils.makeSignedRequestBody(3104, new EntryList()
                .add("coin", coinType)
                .add("orderId", orderId)
                .add("content", new ContentDao(0, content)));
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeSendOrderMessage(coinType, body), listener, taskContext, null);
    }
}
