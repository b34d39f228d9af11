/*
 * Fetches a page of AI rank data for a token. The token id, page and page_size are wrapped in an
 * AiPostDao, serialized with Gson and posted as JSON, and the AIRecommendStrategyDao response goes
 * to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.strategy.AIRecommendStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.AiPostDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class GetAIRankTask {
    public static void execute(String tokenId,
                               int page,
                               int page_size,
                               OnTaskFinishedListener<AIRecommendStrategyDao> listener,
                               Context context) {
        // page and page_size are passed straight through, with no range check here.
        AiPostDao data = new AiPostDao(tokenId, page, page_size);
        String postBody = new Gson().toJson(data);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postBody);

        Call<AIRecommendStrategyDao> call = BtckanClient.getInstance().getApi().getAiRank(body);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<AIRecommendStrategyDao, AIRecommendStrategyDao>() {
            @Override
            public AIRecommendStrategyDao convert(AIRecommendStrategyDao src) throws Exception {
                return src;
            }
        });
    }
}
