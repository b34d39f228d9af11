/*
 * Signs a request with the coin and the id of the customer whose permission is removed, then
 * enqueues exchangeRequirementRemovePermission for that currency; no converter is passed, although
 * the listener is typed for a list of payment methods.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.model.ExchangeCurrencyPaymentMethod;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import java.util.List;

import okhttp3.RequestBody;

public class ExchangeRemovePermissionTask {

    public static void execute(int userId, String currencyCode, OnTaskFinishedListener<List<ExchangeCurrencyPaymentMethod>> listener, Context taskContext) {
        // Unlike the tasks that take a pay password, null is passed as the password argument here.
        RequestBody body = SecurityUtils.makeSignedRequestBody(3431, new EntryList()
                .add("coin", currencyCode)
                .add("requestCustomerId", userId), null);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeRequirementRemovePermission(currencyCode, body), listener, taskContext, null);
    }
}
