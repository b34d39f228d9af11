/*
 * Removes a payment mode, identified by id, by posting {"id":"<id>"} as JSON to removePaymentMode
 * and returning the ResultDao unchanged.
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

public class DeletePaymentModeTask {

    public static void execute(String id, OnTaskFinishedListener<ResultDao> listener, Context context) {
        Map<String, Object> postDao = new HashMap<>();
        postDao.put("id", id);
        String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        // This targets removePaymentMode, while DisablePaymentModeTask posts the same body shape
        // to disablePaymentMode.
        Call<ResultDao> call = BtckanClient.getInstance().getApi().removePaymentMode(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
