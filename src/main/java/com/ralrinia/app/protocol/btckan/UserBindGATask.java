/*
 * Binds an authenticator code for the logged-in user. The code is signed with Misc.makeCodeSign
 * and placed under "code", with user id, a fresh tonce and the verification data added as auth
 * fields. The payload is encrypted and signed with the stored access token, posted as JSON to
 * userBindGA, and the ResultDao is returned unchanged.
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

public class UserBindGATask {
    public static void execute(String codeString, VerifyDao verifyDao, OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {
        String userId = Config.getInstance().getUserId(), accessToken = Config.getInstance().getUserAccessToken();
        // The tonce is fetched per call, so each request is built with its own value.
        long tonce = SecurityUtils.getTonce();

        RequestDataBuilder builder = new RequestDataBuilder();
        builder.setDataElement("code", Misc.makeCodeSign(codeString))
                .setAuthAccessByUserId(userId).setAuthTonce(tonce).setAuthVerifyDao(verifyDao);
        // Signing needs the access token read from Config above, so the user must already be
        // logged in when this runs.
        String data = builder.buildWithEncryptSign(accessToken);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);

        // Identity converter: the listener receives the server's ResultDao as parsed.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().userBindGA(body), onTaskFinishedListener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
