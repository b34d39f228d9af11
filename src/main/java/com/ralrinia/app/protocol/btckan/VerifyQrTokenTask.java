/*
 * Submits a QR login token for verification. The token object is serialized to JSON and signed
 * either with a fingerprint Signature or with a key code, together with the verification data, and
 * the signed body is posted to verifyQrToken. The ResultDao is passed through unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.security.Signature;

import okhttp3.RequestBody;

public class VerifyQrTokenTask {

    /**
     * Gson writes the field under its own name, so the posted JSON is {"qr_token": token}.
     */
    public static class QrTokenPostDao {
        private String qr_token;

        public QrTokenPostDao(String token) {
            qr_token = token;
        }
    }

    public static void execute(String keyCode, Signature signature, VerifyDao verifyDao,
                               QrTokenPostDao tokenPostDao,
                               OnTaskFinishedListener<ResultDao> onTaskFinishedListener,
                               Context context) {
        Gson gson = new Gson();
        String data = gson.toJson(tokenPostDao);
        // A non-null Signature takes precedence and keyCode is then not used; with a null
        // Signature the keyCode path signs the same JSON.
        RequestBody body = signature != null
                ? SecurityUtils.newMakeFingerSignedRequestBody(signature, data, verifyDao)
                : SecurityUtils.newMakeSignedRequestBody(keyCode, data, verifyDao);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().verifyQrToken(body), onTaskFinishedListener, context,
                new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao dao) throws Exception {
                        return dao;
                    }
                });
    }
}
