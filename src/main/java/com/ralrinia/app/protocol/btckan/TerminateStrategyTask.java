/*
 * Ends a strategy. The strategy id and a close-or-sell choice are wrapped in an IdDao, serialized
 * to JSON and posted through terminateStrategy, with the ResultDao passed to the listener
 * unchanged.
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

public class TerminateStrategyTask {

    public static void execute(String strategyId, String closeOrSell, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // The two-argument IdDao constructor carries closeOrSell along with the id. Its JSON key
        // is set by IdDao's fields, and a null value is left out by default Gson.
        IdDao idDao = new IdDao(strategyId, closeOrSell);
        String requestBodyContent =new Gson().toJson(idDao);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json"), requestBodyContent);
        Call<ResultDao> api = BtckanClient.getInstance().getApi().terminateStrategy(body);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao object) throws Exception {
                return object;
            }
        });
    }

}
