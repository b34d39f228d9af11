/*
 * Fetches detail information for one strategy and passes the response object unchanged to the
 * listener. The id goes in a JSON request body rather than as a plain argument.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.strategy.IdDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailInfoDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetStrategyDetailInfoTask {


    public static void execute(String id,
                               OnTaskFinishedListener<StrategyDetailInfoDao> onTaskFinishedListener,
                               Context context) {

        // The id is wrapped in an IdDao so Gson emits a JSON object, not a bare string.
        String json =new Gson().toJson(new IdDao(id));
        // When the media type names no charset, OkHttp encodes the JSON string as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStrategyDetailInfo(body),
                onTaskFinishedListener, context,
                new DaoConverter<StrategyDetailInfoDao, StrategyDetailInfoDao>() {

                    @Override
                    public StrategyDetailInfoDao convert(StrategyDetailInfoDao strategyDetailInfoDao) throws Exception {

                        return strategyDetailInfoDao;
                    }
                });

    }



}
