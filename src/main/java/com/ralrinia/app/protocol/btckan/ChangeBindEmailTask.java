/*
 * Requests a change of the bound email address. execute collects the new email, a token and a
 * transformed verification code as data elements. It then adds the current user id, a fresh tonce
 * and verifyDao as auth elements, and signs the whole with the stored user access token. The
 * signed string is posted as JSON through the changeBindEmail call, and the listener gets the
 * ResultDao back unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 更换绑定邮箱
 */

public class ChangeBindEmailTask {
    public static void execute(String token, String email, String code, VerifyDao verifyDao, OnTaskFinishedListener<ResultDao> listener, Context context){
        String userId = Config.getInstance().getUserId();
        // A tonce is read once per call and placed in the auth section of this request only.
        long tonce = SecurityUtils.getTonce();
        // The code is not sent raw, because Misc.makeCodeSign transforms it first. The token
        // argument travels as a data field and is separate from the Config access token used for
        // signing.
        String parameter = new RequestDataBuilder()
                .setDataElement("email", email)
                .setDataElement("token", token)
                .setDataElement("code", Misc.makeCodeSign(code))
                .setAuthAccessByUserId(userId)
                .setAuthTonce(tonce)
                .setAuthVerifyDao(verifyDao)
                .buildWithEncryptSign(Config.getInstance().getUserAccessToken());

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), parameter);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().changeBindEmail(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });
    }
}
