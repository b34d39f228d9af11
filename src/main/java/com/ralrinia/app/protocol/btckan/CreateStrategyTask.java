/*
 * Sends strategy requests built from one StrategyCreateDao, so the same object can be checked,
 * created or modified. Each method serializes the DAO with Gson into a JSON body, calls its own
 * endpoint on the shared BtckanClient API and passes the parsed result to the listener unchanged.
 * The check returns a StrategyCheckCreatedDao, while create and modify both return a
 * StrategyCreatedDao. The methods share no state, so nothing here requires the check to run before
 * create.
 */
package com.ralrinia.app.protocol.btckan;

import android.app.Activity;

import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCheckCreatedDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreateDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCreatedDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CreateStrategyTask {
    /**
     * Posts the serialized DAO to the create endpoint. Fields of strategyCreateDao that are null
     * are left out of the JSON by Gson's default settings.
     */
    public static void execute(StrategyCreateDao strategyCreateDao, OnTaskFinishedListener<StrategyCreatedDao> listeners,
                               Activity activity) {
        Gson gson = new Gson();
        String json = gson.toJson(strategyCreateDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().createStrategy(body), listeners, activity, new DaoConverter<StrategyCreatedDao, StrategyCreatedDao>() {
            @Override
            public StrategyCreatedDao convert(StrategyCreatedDao object) throws Exception {
                return object;
            }
        });
    }

    /**
     * Sends the same body as execute but to the check endpoint, so a strategy can be validated
     * with the identical payload that create would post.
     */
    public static void executeCheck(StrategyCreateDao strategyCreateDao, OnTaskFinishedListener<StrategyCheckCreatedDao> listeners,
                               Activity activity) {
        Gson gson = new Gson();
        String json = gson.toJson(strategyCreateDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().checkCreateStrategy(body), listeners, activity, new DaoConverter<StrategyCheckCreatedDao, StrategyCheckCreatedDao>() {
            @Override
            public StrategyCheckCreatedDao convert(StrategyCheckCreatedDao object) throws Exception {
                return object;
            }
        });
    }

    /**
     * Sends the same payload to the modify endpoint. Its result type matches execute, so one
     * listener type serves both create and modify.
     */
    public static void executeModify(StrategyCreateDao strategyCreateDao, OnTaskFinishedListener<StrategyCreatedDao> listeners,
                               Activity activity) {
        Gson gson = new Gson();
        String json = gson.toJson(strategyCreateDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().modifyStrategy(body), listeners, activity, new DaoConverter<StrategyCreatedDao, StrategyCreatedDao>() {
            @Override
            public StrategyCreatedDao convert(StrategyCreatedDao object) throws Exception {
                return object;
            }
        });
    }
}
