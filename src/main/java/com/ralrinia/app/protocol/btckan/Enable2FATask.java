/*
 * Asks the server to enable one two-factor method. It posts an unsigned JSON body holding only
 * "type" to enable2FaItem and passes the ResultDao back unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.RequestDataBuilder;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class Enable2FATask {

    /**
     * With SOURCE retention this marker is dropped at compile time and lists no allowed values, so
     * nothing checks that callers pass PHONE, GA or EMAIL.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface TFAType{}

    /**
     * These are the values placed in the "type" element.
     */
    public static final String PHONE = "phone";
    public static final String GA = "google";
    public static final String EMAIL = "email";

    public static void execute(@TFAType String type,
                               VerifyDao verifyDao,
                               OnTaskFinishedListener<ResultDao> listener, Context context) {
        // buildWithoutSign attaches no password, tonce or user access, unlike the signed requests
        // built elsewhere in this package.
        String data = new RequestDataBuilder()
                .setDataElement("type", type)
                .buildWithoutSign();

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().enable2FaItem(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }}
