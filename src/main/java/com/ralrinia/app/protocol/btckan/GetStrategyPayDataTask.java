/*
 * Requests pay data for a strategy. execute builds an IdDao from the id, sets the amount on it,
 * posts it as JSON and, through BtckanClient.enqueue, hands the StrategyCreatedDao reply to the
 * listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.strategy.IdDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreatedDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetStrategyPayDataTask {

    public static void execute(String id, String amount, OnTaskFinishedListener<StrategyCreatedDao> taskFinishedListener, Context context){
        IdDao idDao = new IdDao(id);
        // The amount is set before toJson, so it appears in the body. It stays a String, so its
        // numeric format is whatever the caller passes.
        idDao.setAmount(amount);
        Gson gson = new Gson();
        String json = gson.toJson(idDao);
        //构建body
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStrategyPayData(body), taskFinishedListener, context, new DaoConverter<StrategyCreatedDao, StrategyCreatedDao>() {
            @Override
            public StrategyCreatedDao convert(StrategyCreatedDao from) throws Exception {
                return from;
            }
        });
    }
}
