/*
 * Places a swap order. Both entry points build a signed body for operation code 1003 from the
 * quantity, totals, payment type, disclosed account, verification data, trader id, fee, coin and
 * memo. Each chooses fingerprint or key signing and sends the body through OrderSwap or
 * OrderSwapByKey. The response is read as OTCOrderDao so the caller can take the order id.
 * executeByKey differs only by also sending merchant_orderno and by using the by-key endpoint.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.PaymentAddressType;
import com.ralrinia.app.protocol.common.TransferFee;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.RequestBody;
import retrofit2.Call;

public class SwapOrderTask {

    public static void execute(String coin,
                               String coin_quantity,
                               String cny_total,
                               String cny_limit_min,
                               PaymentAddressType paytype,
                               String payaccount_disclosed,
                               String signKey,
                               Signature Fsignature,
                               VerifyDao verifyDao,
                               String cer_trader_hid,
                               TransferFee costFee,
                               String memo,
                               OnTaskFinishedListener<OTCOrderDao> listener, Context context) {
        RequestBody body;
        // A non-null fingerprint Signature wins, and signKey is not read. The else without braces
        // covers just the single assignment that follows.
        if (Fsignature != null) {
            // The argument order differs from this method's parameters: coin moves from first
            // place to just before memo, and it does so in both branches.
            body = SecurityUtils.makeFingerSignedRequestBody(
                    1003,
                    Fsignature,
                    coin_quantity,
                    cny_total,
                    cny_limit_min,
                    paytype,
                    payaccount_disclosed,
                    verifyDao,
                    cer_trader_hid,
                    costFee,
                    coin,
                    memo);
        } else
            body = SecurityUtils.makeSignedRequestBody(1003,
                    signKey,
                    coin_quantity,
                    cny_total,
                    cny_limit_min,
                    paytype,
                    payaccount_disclosed,
                    verifyDao,
                    cer_trader_hid,
                    costFee,
                    coin,
                    memo);

        // OrderSwap is typed to OTCOrderDao, so the converter passes the response through
        // unchanged and getOrderId is available to the listener.
        Call<OTCOrderDao> api = BtckanClient.getInstance().getApi().OrderSwap(body);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<OTCOrderDao, OTCOrderDao>() {
            @Override
            public OTCOrderDao convert(OTCOrderDao object) throws Exception {
                return object;
            }
        });
    }

    public static void executeByKey(String coin,
                                    String coin_quantity,
                                    String cny_total,
                                    String cny_limit_min,
                                    PaymentAddressType paytype,
                                    String payaccount_disclosed,
                                    String signKey,
                                    Signature Fsignature,
                                    VerifyDao verifyDao,
                                    String cer_trader_hid,
                                    TransferFee costFee,
                                    String merchant_orderno,
                                    String memo,
                                    OnTaskFinishedListener<OTCOrderDao> listener, Context context) {
        RequestBody body;
        // Same choice as in execute. merchant_orderno is passed between coin and memo in both the
        // fingerprint and key variants, which is the only change to the signed fields.
        if (Fsignature != null) {
            body = SecurityUtils.makeFingerSignedRequestBody(
                    1003,
                    Fsignature,
                    coin_quantity,
                    cny_total,
                    cny_limit_min,
                    paytype,
                    payaccount_disclosed,
                    verifyDao,
                    cer_trader_hid,
                    costFee,
                    coin,
                    merchant_orderno,
                    memo);
        } else
            body = SecurityUtils.makeSignedRequestBody(1003,
                    signKey,
                    coin_quantity,
                    cny_total,
                    cny_limit_min,
                    paytype,
                    payaccount_disclosed,
                    verifyDao,
                    cer_trader_hid,
                    costFee,
                    coin,
                    merchant_orderno,
                    memo);

        // The by-key endpoint is used here instead of OrderSwap, again returning OTCOrderDao
        // unchanged.
        Call<OTCOrderDao> api = BtckanClient.getInstance().getApi().OrderSwapByKey(body);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<OTCOrderDao, OTCOrderDao>() {
            @Override
            public OTCOrderDao convert(OTCOrderDao object) throws Exception {
                return object;
            }
        });
    }

    /**
     * Adds the server's order id to the usual ResultDao fields. id is filled only by
     * deserialization, since no setter or constructor assigns it.
     */
    public class OTCOrderDao extends ResultDao {



        /**
         * Returns null until a response carrying id has been parsed into this object.
         */
        public String getOrderId() {
            return id;
        }

        private String id;
    }
}
