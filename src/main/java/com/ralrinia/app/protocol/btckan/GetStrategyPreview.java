/*
 * Fetches a strategy preview. execute posts the id as a one-entry JSON object through
 * BtckanClient.enqueue and hands the parsed StrategyPreview to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyPreview;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Description:预览
 */

public class GetStrategyPreview {
    public static void execute(String id, OnTaskFinishedListener<StrategyPreview> taskFinishedListener, Context context){
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        Gson gson = new Gson();
        // OkHttp adds a UTF-8 charset when this string becomes the body, because the parsed
        // application/json type names none.
        String json = gson.toJson(params);
        //构建body
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStrategyPreview(body), taskFinishedListener, context, new DaoConverter<StrategyPreview, StrategyPreview>() {
            @Override
            public StrategyPreview convert(StrategyPreview from) throws Exception {
                // Identity converter: the reply and the listener's type are the same class, so
                // nothing is mapped.
                return from;
            }
        });
    }
}
