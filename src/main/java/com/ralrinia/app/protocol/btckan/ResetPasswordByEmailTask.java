/*
 * Resets a login password by email; the class is marked deprecated. The new password is hashed and
 * encrypted with the server signing public key, then sent as EHUP together with a signed code and
 * the email. The verification object is nested under auth. The map is posted as JSON through
 * resetPasswordByEmail, and the reply goes to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 通过邮箱重置密码
 */
@Deprecated
public class ResetPasswordByEmailTask {


    public static void execute(String email, String list, VerifyDao authVerify, String password,
                               OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {

        // Only the hash of the password leaves the device, and only after encryption; getBytes
        // uses the platform default charset.
        String passwordHashed = SecurityUtils.hash(password);
        String sEHUP = SecurityUtils.encrypt(passwordHashed.getBytes(), "", SecurityUtils.getServerSignPublicKey());

        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> auth = new HashMap<String, Object>();

        params.put("EHUP", sEHUP);
        params.put("code", Misc.makeCodeSign(list));
        params.put("email", email);

        auth.put("verify", authVerify);
        // Resulting JSON shape: {"EHUP":..., "code":..., "email":..., "auth":{"verify":{...}}}.
        // HashMap does not fix the key order within each object.
        params.put("auth", auth);

        Gson gson = new Gson();
        String paramsJson = gson.toJson(params);

        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, paramsJson);
        BtckanClient client = BtckanClient.getInstance();
        BtckanClient.enqueue(client.getApi().resetPasswordByEmail(body), onTaskFinishedListener, context, new DaoConverter<ResultDao,ResultDao>(){
            public ResultDao convert(ResultDao data){
                return data;
            }
        });

    }
}
