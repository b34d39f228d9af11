/*
 * Fetches a strategy's parameters by id. execute posts an IdDao as JSON through
 * BtckanClient.enqueue and passes the StrategyCreateDao reply to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.app.Activity;

import com.ralrinia.app.protocol.btckan.common.dao.strategy.IdDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreateDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetStrategyParamTask {
    public static void execute(String id, OnTaskFinishedListener<StrategyCreateDao> taskFinishedListener, Activity activity){
        // The same id is given for both constructor arguments of IdDao.
        IdDao idDao = new IdDao(id, id);
        Gson gson = new Gson();
        String json = gson.toJson(idDao);
        //构建body
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The Activity is passed in the place where the other tasks pass a Context.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStrategyParameter(body), taskFinishedListener, activity, new DaoConverter<StrategyCreateDao, StrategyCreateDao>() {
            @Override
            public StrategyCreateDao convert(StrategyCreateDao from) throws Exception {
                return from;
            }
        });
    }
}
