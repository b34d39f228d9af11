/*
 * Fetches share-setting data for one strategy by its id. execute posts the id as a one-field JSON
 * body built by Gson, then passes the call to BtckanClient.enqueue with an identity converter. The
 * listener therefore gets the StrategyShareInfoDao exactly as the call yields it. The nested
 * PostDao fixes the body shape, and StrategyShareInfoDao adds a single strategy payload on top of
 * the shared ResultDao fields.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyShareCardDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class GetStrategyShareSettingInfoTask {
    public static void execute(String id, OnTaskFinishedListener<StrategyShareInfoDao> callback, Context context){
        PostDao postDao = new PostDao(id);
        // With Gson's default settings the body is an object whose only key is id; a null id is
        // dropped, which leaves an empty object.
        String json = new Gson().toJson(postDao);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<StrategyShareInfoDao> call = BtckanClient.getInstance().getApi().getStrategyShareSettingInfo(requestBody);
        BtckanClient.enqueue(call, callback, context, new DaoConverter<StrategyShareInfoDao, StrategyShareInfoDao>() {
            @Override
            public StrategyShareInfoDao convert(StrategyShareInfoDao source) throws Exception {
                return source;
            }
        });
    }

    public static class PostDao {
        public PostDao(String id) {
            this.id = id;
        }
        public String id;

    }

    public static class StrategyShareInfoDao extends ResultDao {
        /**
         * Unlike the share-card response, this one has a setter, so callers can replace the
         * strategy after the response is parsed; getStrategy returns null when nothing has filled
         * it.
         */
        StrategyShareCardDao strategy;

        public StrategyShareCardDao getStrategy() {
            return strategy;
        }

        public void setStrategy(StrategyShareCardDao strategy) {
            this.strategy = strategy;
        }
    }

}
