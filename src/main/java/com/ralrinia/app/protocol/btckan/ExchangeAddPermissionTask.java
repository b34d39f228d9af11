/*
 * Grants a customer permission on a trade requirement. The task signs four entries, among them
 * coin, requestId and customerUserId, with code 3430 and the password. It posts them through
 * exchangeRequirementAddPermission with null as the converter and a listener typed as a list of
 * ExchangeCurrencyPaymentMethod.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.model.ExchangeCurrencyPaymentMethod;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import java.util.List;

import okhttp3.RequestBody;

public class ExchangeAddPermissionTask {

    public static void execute(String requestId, int customerUserId, String customDescription, String password,String coin,
                                          OnTaskFinishedListener<List<ExchangeCurrencyPaymentMethod>> listener, Context context) {
        EntryList entries = new EntryList()
                .add("coin", coin)
                .add("requestId", requestId)
                .add("customerUserId", customerUserId)
                .add("price", customDescription);

        RequestBody body = SecurityUtils.makeSignedRequestBody(3430, entries, password);
        // The coin travels twice, once inside the signed entries and once as the first API
        // argument, so both come from the same parameter.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeRequirementAddPermission(coin, body), listener, context, null);
    }

}
