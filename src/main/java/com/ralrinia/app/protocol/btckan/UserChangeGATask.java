/*
 * Changes the bound authenticator. The code is signed with Misc.makeCodeSign under "code", and the
 * stored user id, a fresh tonce and the verification data are added as auth fields. The payload is
 * encrypted and signed with the stored access token and posted as JSON to userChangeGA. The
 * ResultDao goes back unchanged; the request is built exactly as in the bind task, with only the
 * endpoint differing.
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

public class UserChangeGATask {
    public static void execute(String codeString, VerifyDao verifyDao, OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {
        String userId = Config.getInstance().getUserId(), accessToken = Config.getInstance().getUserAccessToken();
        // A new tonce is taken for every call rather than reused between requests.
        long tonce = SecurityUtils.getTonce();

        RequestDataBuilder builder = new RequestDataBuilder();
        builder.setDataElement("code", Misc.makeCodeSign(codeString))
                .setAuthAccessByUserId(userId).setAuthTonce(tonce).setAuthVerifyDao(verifyDao);
        // The access token read from Config is the signing key, so this depends on a logged-in
        // session.
        String data = builder.buildWithEncryptSign(accessToken);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);

        // Identity converter: code, message and ResultDao reach the listener as parsed.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().userChangeGA(body), onTaskFinishedListener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
