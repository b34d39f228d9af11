/*
 * Requests the registration options with a signed request body and delivers the parsed
 * RegisterOptionsDao unchanged. The body carries an empty JSON object as its payload, together
 * with verifyDao.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.RegisterOptionsDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;

import java.security.Signature;

import okhttp3.RequestBody;
import retrofit2.Call;

public class GetRegisterOptionsDaoTask {

    public GetRegisterOptionsDaoTask() {
    }

    public static void execute(String token, Signature signature, VerifyDao verifyDao, OnTaskFinishedListener<RegisterOptionsDao> listener, Context context) {

        RequestBody body;
        // A Signature takes priority. When one is given, the body is signed through
        // newMakeFingerSignedRequestBody and token is ignored; otherwise token signs it.
        if (signature != null) {
            body = SecurityUtils.newMakeFingerSignedRequestBody(signature, "{}", verifyDao);
        } else {
            body = SecurityUtils.newMakeSignedRequestBody(token, "{}", verifyDao);
        }

        Call<RegisterOptionsDao> call = BtckanClient.getInstance().getApi().getRegisterOptions(body);

        BtckanClient.enqueue(call, listener, context, new DaoConverter<RegisterOptionsDao, RegisterOptionsDao>() {
            @Override
            public RegisterOptionsDao convert(RegisterOptionsDao dao) throws Exception {
                return dao;
            }
        });
    }
}
