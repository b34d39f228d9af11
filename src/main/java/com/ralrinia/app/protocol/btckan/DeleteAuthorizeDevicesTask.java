/*
 * Revokes a set of authorized devices, identified by their identity strings, using a signed
 * request. The body is built with RequestDataBuilder from the user id, a fresh tonce and the
 * stored access key. Two signing paths exist: one signs with the supplied Signature, and the other
 * signs with the access token plus the server's signing public key. The server's ResultDao is
 * passed to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.security.Signature;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class DeleteAuthorizeDevicesTask {

    public static void execute(List<String> ids, String accessToken, Signature signature, OnTaskFinishedListener<ResultDao> listener, Context context) {
        Map<String, Object> postDao = new HashMap<>();
        postDao.put("identities", ids.toArray());
        String json = new Gson().toJson(postDao);

        String data;
        // The value read from getUserPassword is used below as the signing key in both branches.
        String userId = Config.getInstance().getUserId();
        String accessKey = Config.getInstance().getUserPassword();
        // A single tonce is read once and fed both to setAuthTonce and, in the second branch, to
        // setAuthESHSP, so every part of the request carries the same value.
        long tonce = SecurityUtils.getTonce();
        String serverPubKey = SecurityUtils.getServerSignPublicKey();
        // A non-null Signature selects buildFingerSign. Otherwise the access token, tonce, access
        // key and server public key are added through setAuthESHSP, and the data is finished with
        // buildWithEncryptSign.
        if (signature != null) {
            data = new RequestDataBuilder()
                    .setDataElement("identities", ids.toArray())
                    .setAuthAccessByUserId(userId)
                    .setAuthTonce(tonce)
                    .buildFingerSign(accessKey, signature);
        } else {
            data = new RequestDataBuilder()
                    .setDataElement("identities", ids.toArray())
                    .setAuthAccessByUserId(userId)
                    .setAuthTonce(tonce)
                    .setAuthESHSP(accessToken, tonce, accessKey, serverPubKey)
                    .buildWithEncryptSign(accessKey);
        }

        // The body is the string the builder produced, sent as application/json.
        RequestBody body = RequestBody.create(data, MediaType.parse("application/json"));

        Call<ResultDao> call = BtckanClient.getInstance().getApi().deleteAuthorizeDevices(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
