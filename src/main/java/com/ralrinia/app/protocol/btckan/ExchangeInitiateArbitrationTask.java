/*
 * Opens an arbitration on an order for a given coin. It packs the order id, contact and a
 * `ReasonDao` into a signed body and enqueues the call with no converter, so the listener is typed
 * `Void`.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ReasonDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;

public class ExchangeInitiateArbitrationTask  {


    public static void execute(String mOrderId, String mReasonType, String mReasonDetail, String mContact, String mCoin,
                               OnTaskFinishedListener<Void> onTaskFinishedListener, Context context) {
        // No security password argument is passed to `makeSignedRequestBody` here, unlike the
        // modify tasks. `mCoin` goes both into the signed body and to the API call.
        RequestBody body = SecurityUtils.makeSignedRequestBody(3201,
                new EntryList()
                .add("coin", mCoin)
                .add("orderId", mOrderId)
                .add("contact", mContact)
                .add("reason", new ReasonDao(mReasonType, mReasonDetail)));

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeInitiateArbitration(
               mCoin, body),
                onTaskFinishedListener, context, null);
    }

}
