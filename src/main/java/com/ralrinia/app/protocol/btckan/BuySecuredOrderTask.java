/*
 * Sends a signed buy request for a secured exchange order and hands the server's ResultDao
 * straight to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.Transfer;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.RequestBody;

public class BuySecuredOrderTask {

    public static void execute(final int uid,
                               final String symbol,
                               final Transfer transfer,
                               final String pwd,
                               final Signature signature,
                               final VerifyDao verifyDao,
                               final OnTaskFinishedListener<ResultDao> cb,
                               Context context) {

        RequestBody requestBody;
        // A fingerprint Signature takes precedence; the password is used only when signature is
        // null.
        if (signature != null) {
            requestBody = SecurityUtils.makeFingerSignedRequestBody(uid, symbol, transfer, signature, verifyDao);
        } else {
            requestBody = SecurityUtils.makeSignedRequestBody(uid, symbol, transfer, pwd, verifyDao);
        }
        // The identity converter passes the ResultDao through unchanged, and BtckanClient calls it
        // only when the body has data or error data.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().securedExchangeBuy(requestBody), cb, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }

}
