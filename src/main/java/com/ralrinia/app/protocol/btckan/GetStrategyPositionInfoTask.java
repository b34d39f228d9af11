/*
 * Fetches position info for one strategy id. execute posts a JSON object holding only the id
 * through BtckanClient.enqueue, and the identity converter passes the StrategyInfoDao reply to the
 * listener as is.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetStrategyPositionInfoTask {

    public static void execute(String id, OnTaskFinishedListener<StrategyInfoDao> taskFinishedListener, Context context){
        Map<String, Object> params = new HashMap<>();
        // Default Gson omits a null id, which leaves an empty JSON object {} as the body.
        params.put("id", id);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        //构建body
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStrategyPositionInfo(body), taskFinishedListener, context, new DaoConverter<StrategyInfoDao, StrategyInfoDao>() {
            @Override
            public StrategyInfoDao convert(StrategyInfoDao from) throws Exception {
                return from;
            }
        });
    }

    public static class StrategyInfoDao extends ResultDao{
        public String buy;
        public String sell;
        /**
         * SerializedName maps the reply's snake_case keys onto these camelCase fields; buy and
         * sell need no mapping because their names already match. The counts are ints, while the
         * win figures stay strings.
         */
        @SerializedName("buy_num")
        public int buyNum;
        @SerializedName("sell_num")
        public int sellNum;
        @SerializedName("win_times")
        public String winTimes;
        @SerializedName("avg_win_times")
        public String avgWinTimes;

    }
}
