/*
 * Posts an urge-to-release request for one order and currency through BtckanClient, passing no
 * converter and reporting to a Void listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class ExchangeUrgeToReleaseTask {
    public static void execute(String orderId,
                               String currency,
                               OnTaskFinishedListener<Void> listener,
                               Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeUrgeToRelease(orderId, currency),
                listener, context, null);
    }
}
