/*
 * Submits a pay order to the transferAllPayOrder API, using a body signed by SecurityUtils. The
 * call is enqueued with no converter for a Void listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.RequestBody;
import retrofit2.Call;

public class TransferAllPayOrderTask {

    public static void execute(final String payData,
                               Signature signature,
                               String passwordSecret,
                               VerifyDao verifyDao,
                               OnTaskFinishedListener<Void> listener, Context context) {
        // A null signature selects password signing over payData. A non-null one selects
        // fingerprint signing, which receives the signature, password secret and verifyDao but not
        // payData.
        RequestBody body = signature == null ?
                SecurityUtils.makeSignedRequestBody(payData, passwordSecret, verifyDao) :
                SecurityUtils.makeFingerSignedRequestBody(signature, passwordSecret, verifyDao);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().transferAllPayOrder(body);
        BtckanClient.enqueue(call, listener, context, null);
    }
}
