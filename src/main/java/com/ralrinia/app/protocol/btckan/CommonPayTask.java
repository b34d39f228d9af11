/*
 * Pays an order by posting a signed body, built from the order id and VerifyDao, to the commonPay
 * endpoint, and returns the raw ResultDao through BtckanClient.enqueue. The body is signed with
 * the fingerprint Signature when one is given, and otherwise with secretKey.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.RequestBody;
import retrofit2.Call;

public class CommonPayTask {
    public static void execute(String secretKey, Signature fingerSignature, String order_id, VerifyDao verifyDao, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // A non-null fingerSignature always wins, and secretKey is then ignored; the key is used
        // only when no fingerprint signature is given.
        RequestBody body = fingerSignature != null ? SecurityUtils.makeFingerSignedRequestBody(fingerSignature, order_id, verifyDao)
                : SecurityUtils.makeSignedRequestBody(secretKey, order_id, verifyDao);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().commonPay(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
