/*
 * Binds an email address to the current user. It builds a JSON body from the email, a transformed
 * form of the code, the user id, a fresh tonce and the verification data. That body is
 * encrypt-signed with the user's access token and posted to bindEmail. The ResultDao reply goes to
 * the listener unchanged.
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

public class BindEmailTask {

    public static void execute(String email,String code, VerifyDao verifyDao, OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {
        String userId = Config.getInstance().getUserId();
        long tonce = SecurityUtils.getTonce();
        String sign = new RequestDataBuilder()
                .setDataElement("email",email)
                .setDataElement("code", Misc.makeCodeSign(code))
                .setAuthAccessByUserId(userId)
                .setAuthTonce(tonce)
                .setAuthVerifyDao(verifyDao)
                .buildWithEncryptSign(Config.getInstance().getUserAccessToken());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), sign);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().bindEmail(requestBody), onTaskFinishedListener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao data) throws Exception {
                return data;
            }
        });
    }
}
