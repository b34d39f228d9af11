/*
 * Starts a strategy by id. The id is wrapped in an IdDao, serialized to JSON and posted through
 * startStrategy, and the ResultDao is handed to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.IdDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class StartStrategyTask {

    public static void execute(String strategyId, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // The one-argument IdDao constructor is used here, whereas terminating a strategy also
        // passes a close-or-sell value. The JSON keys come from IdDao's fields.
        IdDao idDao = new IdDao(strategyId);
        String requestBodyContent =new Gson().toJson(idDao);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json"), requestBodyContent);
        Call<ResultDao> api = BtckanClient.getInstance().getApi().startStrategy(body);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao object) throws Exception {
                return object;
            }
        });
    }

}
