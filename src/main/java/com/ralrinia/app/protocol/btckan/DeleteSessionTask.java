/*
 * Deletes one session by posting its session_id as JSON. The ResultDao reply goes to the listener
 * unchanged.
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

public class DeleteSessionTask {

    public static void execute(String session_id, OnTaskFinishedListener<ResultDao> listener, Context context) {
        Map<String, Object> postDao = new HashMap<>();
        // The key "session_id" is the field the server reads, for example {"session_id":"s1"}.
        postDao.put("session_id", session_id);

        String json = new Gson().toJson(postDao);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        Call<ResultDao> call = BtckanClient.getInstance().getApi().deleteSession(body);
        // Identity converter; the listener sees exactly what Retrofit parsed.
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
