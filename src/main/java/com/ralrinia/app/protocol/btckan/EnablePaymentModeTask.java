/*
 * Turns on a payment mode by its id. It posts the Gson JSON {"id": id} to enablePaymentMode
 * without any signing and hands the ResultDao to the listener unchanged through an identity
 * converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class EnablePaymentModeTask {

    public static void execute( String id,OnTaskFinishedListener<ResultDao> listener,Context context) {
        // This map is the whole request body, so "id" is the only key the server receives.
        Map<String,Object> request=new HashMap<>();
        request.put("id",id);
        String data = new Gson().toJson(request);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().enablePaymentMode(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
