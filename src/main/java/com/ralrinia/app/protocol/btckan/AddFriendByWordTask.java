/*
 * Sends a friend request built from five strings supplied by the caller: id, type, user_id,
 * signature and timestamp. They go as a flat JSON map through addFriendByWord. The signature and
 * timestamp arrive ready-made, and nothing here computes or checks them. The ResultDao reply
 * reaches the listener unchanged.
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

public class AddFriendByWordTask {

    public static void execute(
            final String id, final String type, final String user_id,
            final String signature, final String timestamp,
            final OnTaskFinishedListener<ResultDao> onTaskFinishedListener,
            Context context) {

        // HashMap keeps no insertion order, so the keys in the JSON text may not follow the order
        // of the put calls. A JSON object does not depend on key order.
        final Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        param.put("type", type);
        param.put("user_id", user_id);
        param.put("signature", signature);
        param.put("timestamp", timestamp);

        final String json = new Gson().toJson(param);
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"), json);

        final Call<ResultDao> call = BtckanClient.getInstance().getApi()
                .addFriendByWord(body);
        BtckanClient.enqueue(call, onTaskFinishedListener, context,
                new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao obj) throws Exception {
                        return obj;
                    }
                });
    }

}
