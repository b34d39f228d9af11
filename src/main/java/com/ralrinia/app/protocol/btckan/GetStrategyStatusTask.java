/*
 * Requests the status of one strategy by id. The id goes into the shared IdDao type instead of a
 * PostDao nested in this class. Gson turns that object into a JSON body sent through
 * BtckanClient's API. The identity converter passes the StrategyDetailStatusDao to the listener
 * without changes.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.strategy.IdDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailStatusDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class GetStrategyStatusTask{

    public static void execute(String id,
                               OnTaskFinishedListener<StrategyDetailStatusDao> callback,
                               Context context) {

        IdDao postDao = new IdDao(id);
        // The body takes whatever fields IdDao declares; if a strategy request must change shape,
        // changing IdDao also changes every other caller that builds its body from IdDao.
        String json = new Gson().toJson(postDao);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<StrategyDetailStatusDao> call  = BtckanClient.getInstance().getApi().getStrategyStatus(requestBody);

        BtckanClient.enqueue(call, callback, context, new DaoConverter<StrategyDetailStatusDao, StrategyDetailStatusDao>() {
            @Override
            public StrategyDetailStatusDao convert(StrategyDetailStatusDao source) throws Exception {
                return source;
            }
        });

    }


}
