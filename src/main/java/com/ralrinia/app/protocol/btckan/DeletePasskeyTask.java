/*
 * Deletes a passkey, identified by credentialId. The id is wrapped in JSON and then turned into a
 * signed body by SecurityUtils, together with the caller's VerifyDao. The reply is forwarded as
 * is.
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
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;

public class DeletePasskeyTask {

    public static void execute(String credentialId, String accessToken, Signature signature, VerifyDao verifyDao, OnTaskFinishedListener<ResultDao> listener, Context context) {

        // The credential id is serialized under the key "credentialId", for example
        // {"credentialId":"abc"}.
        Map<String, Object> postDao = new HashMap<>();
        postDao.put("credentialId", credentialId);
        String json = new Gson().toJson(postDao);

        RequestBody body;
        // A Signature selects the fingerprint-signed body; without one, the access token is used
        // for signing. The VerifyDao goes into both variants.
        if (signature != null) {
            body = SecurityUtils.newMakeFingerSignedRequestBody(signature, json, verifyDao);
        } else {
            body = SecurityUtils.newMakeSignedRequestBody(accessToken, json, verifyDao);
        }

        Call<ResultDao> call = BtckanClient.getInstance().getApi().deletePasskey(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }

}
