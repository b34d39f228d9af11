/*
 * Pauses a strategy on the server: wraps the id in an IdDao, posts it as JSON and passes the
 * ResultDao through to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.IdDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;

public class PauseStrategyTask {
    public static void execute(String id, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // The id is sent as given, with no empty or null check before the request.
        IdDao dao = new IdDao(id);
        String jsonDoc = new Gson().toJson(dao);
        final okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), jsonDoc);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().pauseStrategy(body), listener, context,
                new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao dao) throws Exception {
                        // Identity conversion, so success or failure is read from the ResultDao
                        // fields themselves.
                        return dao;
                    }
                });
    }
}
