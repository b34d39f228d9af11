/*
 * Sends a dislike for a feed item. The feed id, dislike type and dislike id go into a JSON object
 * that is posted through setUninterest, and BtckanClient.enqueue passes the ResultDao to the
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

public class SetUnintersetTask {

    public static void execute(String feedId, String disklikeType, String disklikeId, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // Keys are the wire names feed_id, dislike_type and dislike_id. With default Gson a null
        // argument is left out of the JSON rather than sent as null.
        Map<String, Object> params = new HashMap<>();
        params.put("feed_id", feedId);
        params.put("dislike_type", disklikeType);
        params.put("dislike_id", disklikeId);
        String requestBodyContent =new Gson().toJson(params);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json"), requestBodyContent);
        Call<ResultDao> api = BtckanClient.getInstance().getApi().setUninterest(body);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            // The converter hands the response on unchanged.
            @Override
            public ResultDao convert(ResultDao object) throws Exception {
                return object;
            }
        });
    }
}
