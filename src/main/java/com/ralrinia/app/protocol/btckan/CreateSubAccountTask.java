/*
 * Creates a sub-account with a chosen nickname. The nickname is wrapped in PostData and serialized
 * with Gson, and the JSON is signed in one of two ways before being posted. The parsed
 * CreateSubAccountDao reaches the listener unchanged.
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

public class CreateSubAccountTask {
    public static void execute(String apiKey,
                               Signature signature,
                               String nickName,
                               OnTaskFinishedListener<CreateSubAccountTask.CreateSubAccountDao> listener, Context context) {

        CreateSubAccountTask.PostData data = new CreateSubAccountTask.PostData(nickName);
        String json = new Gson().toJson(data);

        RequestBody body;
        // A non-null Signature wins and apiKey is then ignored; the body is signed with apiKey
        // only when signature is null.
        if (signature != null) {
            body = SecurityUtils.makeFingerSignedRequestBody(signature, json, null);
        } else {
            body = SecurityUtils.makeSignedRequestBody(apiKey, json, null);
        }

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().createSubAccount(body), listener,
                context, new DaoConverter<CreateSubAccountDao, CreateSubAccountDao>() {
                    @Override
                    public CreateSubAccountDao convert(CreateSubAccountDao object) throws Exception {
                        return object;
                    }
                });
    }

    /**
     * The field is named nick_name so that Gson writes that exact key into the request JSON.
     */
    public static class PostData {
        private String nick_name;

        public PostData(String nickName) {
            this.nick_name = nickName;
        }
    }

    /**
     * Gson fills id and nick_name from response keys of the same names; getNickName exposes the
     * snake_case field under a camelCase getter.
     */
    public static class CreateSubAccountDao extends ResultDao {
        private String id;
        private String nick_name;

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nick_name;
        }
    }
}
