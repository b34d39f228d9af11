/*
 * Renames a strategy by posting its id and new name as JSON to setStrategyName and passing the
 * ResultDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.app.Activity;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SetStrategyNameTask {

    /**
     * An Activity is taken where most other tasks take a Context; it is passed on to enqueue as a
     * Context.
     */
    public static void execute(String id, String name, OnTaskFinishedListener<ResultDao> listener, Activity context) {

        // Both values go as strings, for example id "42" and name "Grid" give
        // {"id":"42","name":"Grid"}, with key order unspecified because it is a HashMap.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("name", name);

        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The identity converter hands the parsed ResultDao straight to the listener.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setStrategyName(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {

            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });

    }

}
