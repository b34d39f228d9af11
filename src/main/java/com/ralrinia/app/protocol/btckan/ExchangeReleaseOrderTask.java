/*
 * Releases an exchange order: the coin, the order id and an AuthTransferDao holding the
 * authorising transfer id are signed together with the pay password, then exchangeReleaseOrder is
 * enqueued with the coin and order id also passed as separate arguments, and the listener receives
 * Void because no converter is given.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;

public class ExchangeReleaseOrderTask {
    public static void execute(String orderId, String authTransferId, String payPassword, String coinType,OnTaskFinishedListener<Void> listener, Context taskContext) {
        RequestBody body = SecurityUtils.makeSignedRequestBody(3102, new EntryList()
                .add("coin", coinType)
                .add("orderId", orderId)
                .add("authTransfer", new AuthTransferDao(authTransferId)), payPassword);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeReleaseOrder(coinType, orderId, body), listener, taskContext, null);
    }

    public static class AuthTransferDao {
        private String id;

        public AuthTransferDao(String id) {
            this.id = id;
        }
    }
}
