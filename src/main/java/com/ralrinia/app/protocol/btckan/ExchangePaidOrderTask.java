package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.AppSession;
import com.ralrinia.app.protocol.SignedRequest;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Payment;
import com.ralrinia.app.protocol.common.PaymentAddressType;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.util.CryptoKeyProvider;
import com.ralrinia.app.util.ParamsBuilder;
import com.ralrinia.app.util.UiUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ExchangePaidOrderTask {
    public static void execute(String orderId, String id, String exchangeSecretKey, String coin, final Transfer transfer,
                               String userId, String orderComment, OnTaskFinishedListener<Void> listener, Context context) {
        RequestBody requestBody;

        // With a payment method id, the body carries only coin, orderId and paymentMethodId.
        // orderComment, transfer and userId are used only in the other branch.
        if (!UiUtils.isEmpty(id)) {
            requestBody = CryptoKeyProvider.buildRequestBody(
                    3101,
                    new ParamsBuilder()
                            .put("coin", coin)
                            .put("orderId", orderId)
                            .put("paymentMethodId", id),
                    exchangeSecretKey);
        } else {
            String token = AppSession.getInstance().getToken();
            String secret = AppSession.getInstance().getAppSecret();
            long timestamp = CryptoKeyProvider.currentTimestamp();
            String nonce = CryptoKeyProvider.generateNonce();
            SignedRequest request = new SignedRequest();
            request.put("coin", (Object) coin);
            request.put("orderId", (Object) orderId);
            // The same timestamp goes to setTimestamp and sign, so the sent value and the signed
            // value match.
            request.setToken(token).setTimestamp(timestamp).sign(exchangeSecretKey, timestamp, secret, nonce);
            if (!UiUtils.isEmpty(orderComment))
                request.setExtra(orderComment);
            request
                    .setType(3101)
                    .setTransfer(transfer.coin, transfer.amount, transfer.remark, new Payment(PaymentAddressType.USER_ID, userId));

            // Serialized with the app secret and sent as plain text. Both branches post to the
            // same endpoint keyed by coin.
            final String payload = request.toJson(secret);
            requestBody = RequestBody.create(MediaType.parse("text/plain"), payload);
        }

        BtckanClient.enqueue(BtckanClient.getInstance().getApi()
                .exchangePaidOrder(coin, requestBody), listener, context, null);
    }
}
