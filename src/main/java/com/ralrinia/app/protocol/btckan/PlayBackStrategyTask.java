/*
 * Posts a StrategyCreateDao to the server's playback endpoint and passes the StrategyPlayBackDao
 * reply to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.app.Activity;

import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreateDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyPlayBackDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;

public class PlayBackStrategyTask {
    /**
     * Takes an Activity rather than a plain Context and passes it straight on to
     * BtckanClient.enqueue.
     */
    public static void execute(StrategyCreateDao dao, OnTaskFinishedListener<StrategyPlayBackDao> listener, Activity activity) {
        // The whole create DAO is serialized as is, so every field it carries goes into the
        // request body.
        String jsonDoc = new Gson().toJson(dao);
        final okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json"), jsonDoc);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().playBackStrategy(body), listener, activity,
                new DaoConverter<StrategyPlayBackDao, StrategyPlayBackDao>() {
                    @Override
                    public StrategyPlayBackDao convert(StrategyPlayBackDao dao) throws Exception {
                        return dao;
                    }
                });
    }
}
