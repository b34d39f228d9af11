/*
 * Requests profit analysis for a strategy over a scope and unit. execute posts id, scope and unit
 * as a JSON object and passes the StrategyAnalysisDao reply to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyAnalysisDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetStrategyProfitAnalysisTask {

    public static void execute(String id, String scope, String unit, OnTaskFinishedListener<StrategyAnalysisDao> taskFinishedListener, Context context) {
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("id", id);
        postParams.put("scope", scope);
        // All three values are strings. A null one is left out of the JSON by default Gson rather
        // than sent as null.
        postParams.put("unit", unit);

        //构建body
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(postParams));
        // The map is serialised inline while the body is built, so later changes to postParams
        // would not reach this request.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStrategyDetailAnalysis(body), taskFinishedListener,
                context, new DaoConverter<StrategyAnalysisDao, StrategyAnalysisDao>() {
                    @Override
                    public StrategyAnalysisDao convert(StrategyAnalysisDao from) throws Exception {
                        return from;
                    }
                });
    }
}
