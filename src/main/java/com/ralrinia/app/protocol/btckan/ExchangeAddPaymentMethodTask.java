/*
 * Adds a payment method for one currency. The currency code and a PaymentPostData built from
 * payId, methods, type and remarks are collected into an EntryList. SecurityUtils signs that list
 * with code 3304 and the given password, and the result is posted through
 * exchangeAddPaymentMethod. The converter argument is null and the listener is typed Void.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ExchangePaymentMethodDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import java.util.List;

import okhttp3.RequestBody;

public class ExchangeAddPaymentMethodTask {

    public static void execute(String coin, String payId,
                               List<ExchangePaymentMethodDao.PaymentPostData.ItemDao> methods, int type, String remarks,
                               String password,
                               OnTaskFinishedListener<Void> listener, Context context) {

        EntryList entries = new EntryList()
                .add("currencyCode", coin)
                .add("info", new ExchangePaymentMethodDao.PaymentPostData(payId, methods, type, remarks));
        // The entries, the code 3304 and the user's password all go into one signed body; the
        // password is passed through here unchanged.
        RequestBody body = SecurityUtils.makeSignedRequestBody(3304, entries, password);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeAddPaymentMethod(body), listener, context, null);
    }

}
