package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Payment;
import com.ralrinia.app.protocol.common.PaymentAddressType;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;
import com.ralrinia.app.util.UiUtils;

import okhttp3.RequestBody;

public class ExchangePaidOrderTask {
    public static void execute(String orderId, String id, String exchangeSecretKey, String coin, final Transfer transfer,
                               String userId, String orderComment, OnTaskFinishedListener<Void> listener, Context context) {
        RequestBody requestBody;

        // With a payment method id, the body carries only coin, orderId and paymentMethodId.
        // orderComment, transfer and userId are used only in the other branch. Both are signed
        // with the pay password as message 3101, as releasing (3102) is.
        if (!UiUtils.isEmpty(id)) {
            requestBody = SecurityUtils.makeSignedRequestBody(3101, new EntryList()
                    .add("coin", coin)
                    .add("orderId", orderId)
                    .add("paymentMethodId", id), exchangeSecretKey);
        } else {
            // Paid from the wallet: the transfer goes to the seller's user id.
            transfer.setTo(new Payment(PaymentAddressType.USER_ID, userId));
            EntryList entries = new EntryList()
                    .add("coin", coin)
                    .add("orderId", orderId)
                    .add("transfer", transfer);
            if (!UiUtils.isEmpty(orderComment))
                entries.add("extra", orderComment);
            requestBody = SecurityUtils.makeSignedRequestBody(3101, entries, exchangeSecretKey);
        }

        BtckanClient.enqueue(BtckanClient.getInstance().getApi()
                .exchangePaidOrder(coin, requestBody), listener, context, null);
    }
}
