/*
 * Sends a rating and optional remark for one exchange order: the rating string is converted to the
 * API number form, packed with the remark into an ExchangeRateDetailDao, signed together with the
 * coin and order id, and enqueued on the shared client with no converter, so the listener only
 * receives Void.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ExchangeRateDetailDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;

public class ExchangeRateOrderTask {
    public static void execute(String orderId, String ratingFloatString, String remarkNullable, String coinType, OnTaskFinishedListener<Void> listener, Context taskContext) {
        final String rateApiString = ConvertUtils.convertToApiDoubleString(ratingFloatString, "");
        RequestBody body = SecurityUtils.makeSignedRequestBody(3103, new EntryList()
                .add("coin", coinType)
                .add("orderId", orderId)
                .add("detail", new ExchangeRateDetailDao(rateApiString, remarkNullable)));
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeRateOrder(coinType, body), listener, taskContext, null);
    }
}
