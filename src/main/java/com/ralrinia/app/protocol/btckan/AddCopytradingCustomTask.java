/*
 * Adds the item with the given id to the user's custom list by posting a one-key JSON map through
 * addCopytradingCustom. The ResultDao reply goes to the listener unchanged.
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
 * 添加跟单到自选
 * */
public class AddCopytradingCustomTask {

    public static void execute(
            final String id,
            final OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {

        // A map is used instead of a PostDao class. Gson serializes it as a JSON object with the
        // single key id.
        final Map<String,Object> param = new HashMap<>();
        param.put("id",id);
        final String json = new Gson().toJson(param);
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json"), json);

        final Call<ResultDao> call = BtckanClient.getInstance().getApi()
                .addCopytradingCustom(body);
        BtckanClient.enqueue(call, onTaskFinishedListener, context,
                new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao obj) throws Exception {
                        return obj;
                    }
                });
    }

}
