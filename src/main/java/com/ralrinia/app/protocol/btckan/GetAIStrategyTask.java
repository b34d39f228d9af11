/*
 * Fetches AI strategy data for one symbol by posting an IdDao that carries only the symbol id as a
 * JSON body, then hands the AIRecommendStrategyDao response to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.strategy.AIRecommendStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.IdDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class GetAIStrategyTask {

    public static void execute(String symbolId,
                               OnTaskFinishedListener<AIRecommendStrategyDao> listener,
                               Context context) {
        IdDao data = new IdDao();
        // Only the symbol id is set on the IdDao before Gson serializes it.
        data.setSymbolId(symbolId);
        String postBody = new Gson().toJson(data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postBody);

        // Uses the same response type as the AI rank request, but a different API method.
        Call<AIRecommendStrategyDao> call = BtckanClient.getInstance().getApi().getAIStrategy(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<AIRecommendStrategyDao, AIRecommendStrategyDao>() {
            @Override
            public AIRecommendStrategyDao convert(AIRecommendStrategyDao src) throws Exception {
                return src;
            }
        });
    }

}
