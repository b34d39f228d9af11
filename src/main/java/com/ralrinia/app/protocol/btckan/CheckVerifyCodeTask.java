/*
 * Posts a verification code with its channel and business type, then passes the CheckCodeDao,
 * which holds a token, to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class CheckVerifyCodeTask {
    /**
     * These are the accepted values for way: the channel the code was sent through.
     */
    public static final String EMAIL_WAY = "email";
    public static final String PHONE_WAY = "phone";

    public static void execute(String way, String code, String verify_type, final OnTaskFinishedListener<CheckCodeDao> listener, Context owner) {
        Map<String, String> param = new HashMap<>();
        param.put("way", way);
        param.put("biz_type", verify_type);
        // The code is not sent raw. It goes through Misc.makeCodeSign first.
        param.put("code", Misc.makeCodeSign(code));
        String json = new Gson().toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<CheckCodeDao> call = BtckanClient.getInstance().getApi().checkVerifyCode(body);
        BtckanClient.enqueue(call, listener, owner, new DaoConverter<CheckCodeDao, CheckCodeDao>() {
            @Override
            public CheckCodeDao convert(CheckCodeDao result) throws Exception {
                return result;
            }
        });

    }

    /**
     * Gson fills token from the response when the check succeeds.
     */
    public static class CheckCodeDao extends ResultDao {
        public String token;
    }

}
