/*
 * Edits a saved payment method. It wraps the name, items, type and remark in a `PaymentPostData`,
 * signs it together with the method id and security password, and enqueues the call without a
 * converter, so the listener receives `Void`.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ExchangePaymentMethodDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import java.util.List;

import okhttp3.RequestBody;

public class ExchangeModifyPaymentMethodTask {
    public static void execute(String mPaymentMethodId, String mName, List<ExchangePaymentMethodDao.PaymentPostData.ItemDao> mItems,
                               int mType, String mRemark, String mSecurityPassword, final OnTaskFinishedListener<Void> listener, Context context) {
        // Unlike the other modify tasks, no coin is added to the body or passed to the API call.
        RequestBody body = SecurityUtils.makeSignedRequestBody(3306,
                new EntryList()
                    .add("paymentMethodId", mPaymentMethodId)
                    .add("info",new ExchangePaymentMethodDao.PaymentPostData(mName, mItems, mType, mRemark)), mSecurityPassword);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeModifyPaymentMethod(body), listener, context, null);
    }
}
