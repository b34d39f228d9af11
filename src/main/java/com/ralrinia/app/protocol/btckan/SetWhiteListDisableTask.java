/*
 * Turns the white list off with a signed request. The caller's PostDao is serialized to JSON, then
 * wrapped by SecurityUtils together with the VerifyDao and either a fingerprint Signature or a
 * sign key. The resulting body goes through setWhiteListDisable.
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
import retrofit2.Call;

public class SetWhiteListDisableTask {


    /**
     * Gson serializes the public field under its Java name, giving {"msgId":"..."} in camel case,
     * unlike the snake-case keys of the other requests.
     */
    public static class PostDao {
        public PostDao(String msgId) {
            this.msgId = msgId;
        }

        public String msgId;
    }

    public static void execute(String signKey,
                               Signature signature,
                               VerifyDao verifyDao, PostDao postDao,
                               OnTaskFinishedListener<ResultDao> listener, Context context) {
        String requestBodyContent = new Gson().toJson(postDao);
        RequestBody body;
        // A non-null Signature takes priority, and signKey is then not read. Without a Signature,
        // the body is signed with signKey instead.
        if (signature != null) {
            body = SecurityUtils.newMakeFingerSignedRequestBody(
                    signature,
                    requestBodyContent,
                    verifyDao);
        } else {
            body = SecurityUtils.newMakeSignedRequestBody(
                    signKey,
                    requestBodyContent,
                    verifyDao);
        }
        Call<ResultDao> api = BtckanClient.getInstance().getApi().setWhiteListDisable(body);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao object) throws Exception {
                return object;
            }
        });
    }

}
