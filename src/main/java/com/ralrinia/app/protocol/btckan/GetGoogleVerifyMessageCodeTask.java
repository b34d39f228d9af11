/*
 * Builds a JSON request for the Google verification message-code endpoint and sends it through
 * BtckanClient. The ResultDao that comes back reaches the caller's listener. The operation type
 * sits at the top level of the body, and the codes and secret are nested under "auth" then
 * "verify". The converter returns the parsed result unchanged, so the listener gets exactly what
 * the call produced.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *  获取Google 验证码
 */
public class GetGoogleVerifyMessageCodeTask {
    /**
     * Retained only in source and declaring no allowed values, so marking the type parameter with
     * it restricts nothing at run time; any string reaches the "type" field.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface GoogleType {
    }

    /**
     * The four constants below are the intended values for execute's type argument and are written
     * verbatim into the request's "type" field.
     */
    public static final String OPEN = "open";
    public static final String UPDATE = "update";
    public static final String OPEN_VERIFY = "open_verify";
    public static final String CLOSE_VERIFY = "close_verify";
    public static void execute(String code,String messageCode, String secret, @GoogleType String type, OnTaskFinishedListener<ResultDao> listener, Context context) {

        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, Object> verify = new HashMap<String, Object>();
        params.put("type",type);
        // VerifyDao receives messageCode before code, the reverse of execute's parameter order, so
        // check the constructor's argument order when editing; the resulting body is {"type":
        // type, "auth": {"verify": <VerifyDao>}}.
        verify.put("verify",new VerifyDao(0,messageCode,code,secret));
        params.put("auth",verify);
        Gson gson = new Gson();
        String jsonString = gson.toJson(params);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json"), jsonString);
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getGoogleVerifyMessageCode(requestBody),
                listener,
                context,
                new DaoConverter<ResultDao, ResultDao>() {
                    // Identity conversion: the listener receives the same ResultDao instance the
                    // call returned.
                    @Override
                    public ResultDao convert(ResultDao result) throws Exception {
                        return result;
                    }
                });
    }
}
