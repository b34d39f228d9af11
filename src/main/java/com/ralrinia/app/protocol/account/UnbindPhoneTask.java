/*
 * Sends a request to unbind the phone from the logged-in account. execute signs the entered code
 * with Misc.makeCodeSign and builds a body authenticated by the user ID, a fresh tonce and the
 * verification data. It signs that body with the user's access token, posts it as JSON through the
 * shared BtckanClient, and hands the listener the result.
 */
package com.ralrinia.app.protocol.account;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UnbindPhoneTask {

    public static void execute(String code, VerifyDao verifyDao, OnTaskFinishedListener<ResultDao> listener, Context context) {
        String accessKey = Config.getInstance().getUserId();
        long tonce = SecurityUtils.getTonce();

        RequestDataBuilder builder = new RequestDataBuilder();
        String postData = builder.setDataElement("code", Misc.makeCodeSign(code))
                .setAuthAccessByUserId(accessKey)
                .setAuthTonce(tonce)
                .setAuthVerifyDao(verifyDao)
                .buildWithEncryptSign(Config.getInstance().getUserAccessToken());

        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json"), postData);

        // The converter returns the ResultDao unchanged, so the listener receives the server
        // result as parsed.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().unBindPhone(requestBody), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao commonBean) throws Exception {
                return commonBean;
            }
        });
    }
}
