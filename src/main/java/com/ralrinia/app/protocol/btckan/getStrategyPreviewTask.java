/*
 * Asks the server for a preview of a strategy before it is created: the StrategyCreateDao is
 * serialized whole with Gson, posted as unsigned JSON, and the StrategyPreview reply is passed to
 * the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.app.Activity;

import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreateDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyPreview;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class getStrategyPreviewTask {

    public static void execute(StrategyCreateDao strategyCreateDao, OnTaskFinishedListener<StrategyPreview> listener, Activity activity) {
        Gson gson = new Gson();
        String json = gson.toJson(strategyCreateDao);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<StrategyPreview> call = BtckanClient.getInstance().getApi().getPreview(requestBody);
        // The Activity is passed where other tasks pass a Context, which works because an Activity
        // is a Context.
        BtckanClient.enqueue(call, listener, activity, new DaoConverter<StrategyPreview, StrategyPreview>() {
            @Override
            public StrategyPreview convert(StrategyPreview dao) throws Exception {
                return dao;
            }
        });
    }
}
