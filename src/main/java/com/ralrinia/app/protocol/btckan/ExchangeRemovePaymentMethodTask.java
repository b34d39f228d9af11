/*
 * Deletes one of the user's payment methods by signing a body that holds only that method's id
 * together with the pay password, then enqueues the call on the shared client; with no converter
 * the listener only learns success or failure, as Void.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;

public class ExchangeRemovePaymentMethodTask {
    public static void execute(String paymentMethodId, String payPassword, OnTaskFinishedListener<Void> listener, Context taskContext) {
        RequestBody body = SecurityUtils.makeSignedRequestBody(3305,
                new EntryList()
                .add("paymentMethodId", paymentMethodId), payPassword);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeRemovePaymentMethod(body), listener, taskContext, null);
    }
}
