/*
 * Posts the given userId in a one-key JSON map through addOTCBlacklist and passes the ResultDao
 * reply to the listener unchanged.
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

/**
 * 添加用户de拉黑黑名单
 */
public class AddOTCBlacklistTask {

    public static void execute(
            final String userId, final OnTaskFinishedListener<ResultDao> onTaskFinishedListener,
            Context context) {

        // The key here is camel-case userId, unlike the snake_case user_id sent by the friend and
        // chat tasks.
        final Map<String,Object> param = new HashMap<>();
        param.put("userId",userId);
        final String json = new Gson().toJson(param);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json"), json);

        final Call<ResultDao> call = BtckanClient.getInstance().getApi()
                .addOTCBlacklist(body);
        BtckanClient.enqueue(call, onTaskFinishedListener, context,
                new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao obj) throws Exception {
                        return obj;
                    }
                });
    }

}
