/*
 * Deletes a sub-account. It sends the sub-user id as JSON inside a request body signed by
 * SecurityUtils, either with a Signature or with the user's access token. The ResultDao reply is
 * forwarded unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.security.Signature;

import okhttp3.RequestBody;
import retrofit2.Call;

public class DeleteSubAccountTask {

    public static void execute(String userAccessToken, Signature signature, String subUserId, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // PostData serializes to {"sub_user_id":"<subUserId>"}.
        String json = new Gson().toJson(new PostData(subUserId));

        RequestBody body;
        // A non-null Signature picks the fingerprint-signed body, and otherwise the access token
        // signs it. Both calls pass null for their third argument.
        if (signature != null) {
            body = SecurityUtils.makeFingerSignedRequestBody(signature, json, null);
        } else {
            body = SecurityUtils.makeSignedRequestBody(userAccessToken, json, null);
        }
        Call<ResultDao> call = BtckanClient.getInstance().getApi().deleteSubAccount(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }

    //===================================================
    //=================    PostData    ===================
    //===================================================

    public static class PostData {

        /**
         * Gson reads the private field by reflection and uses its name as the JSON key.
         */
        private String sub_user_id;

        public PostData(String subUserId) {
            sub_user_id = subUserId;
        }
    }
}
