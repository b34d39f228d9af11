/*
 * Builds a JSON body from a session id and a user id and posts it to the transferAdmin API. The
 * call is enqueued through BtckanClient, whose pass-through converter hands the ResultDao to the
 * listener.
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

public class TransferAdminTask {

    public static void execute(String sessionId, String userId, OnTaskFinishedListener<ResultDao> listener, Context context) {
        Map map = new HashMap();
        map.put("session_id", sessionId);
        map.put("user_id", userId);
        // Gson omits null entries, so sessionId "s1" with userId null serializes as
        // {"session_id":"s1"}. HashMap gives no fixed key order.
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().transferAdmin(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {

            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
