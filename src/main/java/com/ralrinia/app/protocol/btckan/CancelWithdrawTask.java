/*
 * Sends a cancel-withdrawal request. execute turns a CancelWithdrawPostDao into JSON, signs that
 * JSON into a request body, and hands the cancelWithdraw call to BtckanClient.enqueue. Signing
 * uses the fingerprint Signature when one is given and the access token otherwise, and verifyDao
 * goes to either signer. The listener receives the ResultDao unchanged.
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

/**
 * 取消提币
 */

public class CancelWithdrawTask {
    /**
     * Gson serializes these private fields under their Java names, so the JSON keys are msgId,
     * serialNo and withdrawOrderId. Renaming a field changes the request, and Gson's default
     * settings leave a null field out of the JSON.
     */
    public static class CancelWithdrawPostDao{
        private String msgId;
        private String serialNo;
        private String withdrawOrderId;

        public CancelWithdrawPostDao(String msgId, String serialNo, String withdrawOrderId) {
            this.msgId = msgId;
            this.serialNo = serialNo;
            this.withdrawOrderId = withdrawOrderId;
        }
    }
    public static void execute(final String access_token,
                               final Signature fingerSignature,
                               VerifyDao verifyDao,
                               CancelWithdrawPostDao postDao,
                               OnTaskFinishedListener<ResultDao> listener, Context context) {
        String bodyContent = new Gson().toJson(postDao);
        // A non-null fingerSignature takes precedence, and access_token is not read in that
        // branch. Only when fingerSignature is null does the token-based signer build the body.
        RequestBody body = fingerSignature !=null ? SecurityUtils.newMakeFingerSignedRequestBody(fingerSignature, bodyContent, verifyDao) :
                SecurityUtils.newMakeSignedRequestBody(access_token, bodyContent, verifyDao);
        // The converter returns the parsed ResultDao as is, so the listener sees exactly what the
        // API call produced.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().cancelWithdraw(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
