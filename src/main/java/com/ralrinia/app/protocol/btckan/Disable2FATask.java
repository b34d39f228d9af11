/*
 * Turns off one two-factor method, named by type, through a request built and signed by
 * RequestDataBuilder. The request carries the user id, a fresh tonce and the caller's VerifyDao,
 * and is signed with the stored user access token. The ResultDao reply goes to the listener
 * unchanged. GA, PHONE and EMAIL are the type strings that callers pass in.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class Disable2FATask {

    /**
     * A source-only marker on the type parameter. Nothing shown here restricts its values, so any
     * string is accepted at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TFAType{}

    public static final String GA = "google";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";

    /**
     * The type is expected to be one of GA, PHONE or EMAIL. It is sent as the "type" data element.
     */
    public static void execute(@TFAType String type
            , VerifyDao verifyDao, OnTaskFinishedListener<ResultDao> listener, Context context) {
        String userId = Config.getInstance().getUserId();
        long tonce = SecurityUtils.getTonce();
        // Signing uses getUserAccessToken, and the tonce comes from a single getTonce read.
        String json = new RequestDataBuilder()
                .setDataElement("type", type)
                .setAuthAccessByUserId(userId)
                .setAuthTonce(tonce)
                .setAuthVerifyDao(verifyDao)
                .buildWithEncryptSign(Config.getInstance().getUserAccessToken());


        // The builder's signed string is the whole body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        Call<ResultDao> call = BtckanClient.getInstance().getApi().disable2FaItem(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }

}
