/*
 * Posts a strategy's id, coin and token as JSON to get its order info, and defines the shape of
 * the reply. execute hands the call to BtckanClient.enqueue with an identity converter, so the
 * listener receives StrategyOrderInfoDao as parsed. That DAO nests a Coin_info and a Strategy_info
 * beside its string fields.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetStrategyOrderInfoTask {

    public static void execute(String id,String coin,String token,OnTaskFinishedListener<StrategyOrderInfoDao> taskFinishedListener, Context context){
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("coin", coin);
        // Default Gson drops null map values, so any of the three left null is missing from the
        // body instead of being sent as null.
        params.put("token", token);
        Gson gson = new Gson();
        // MediaType.get, used next, throws IllegalArgumentException on a malformed type, where
        // parse would return null. For this fixed string, both give application/json.
        String json = gson.toJson(params);
        //构建body
        RequestBody body = RequestBody.create(MediaType.get("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStrategyOrderInfo(body), taskFinishedListener, context, new DaoConverter<StrategyOrderInfoDao, StrategyOrderInfoDao>() {
            @Override
            public StrategyOrderInfoDao convert(StrategyOrderInfoDao from) throws Exception {
                return from;
            }
        });
    }

    /**
     * Public fields only, with no accessors. balance, fee, buy and sell are kept as strings as
     * received.
     */
    public static class StrategyOrderInfoDao extends ResultDao{

        public Coin_info coin_info;
        public String link;
        public String name;
        public String sn;
        public String sell;
        public String symbol;
        public String balance;
        public String fee;
        public String url;
        public String buy;
        public Strategy_info strategy_info;
    }

    /**
     * Coin details for this reply. Unlike the grid reply's coin bean, decimal here is a String,
     * and this class adds status, category, categories, tags, update_time and min_amt_limit.
     */
    public class Coin_info implements Serializable{

        public String coin;
        public String std_coin;
        public int custom;
        public String trade_enable;
        public String min_vol_limit;
        public String amount_decimal;
        public String decimal;
        public String status;
        public String market_id;
        public String id;
        public String token;
        public String symbol;
        public String currency;
        public String std_token;
        public String category;
        public String min_amt_limit;
        public String max_vol_limit;
        public String update_time;
        public List<String> categories;
        public List<Integer> shift_type;
        public List<String> tags;
    }

    public class Strategy_info  implements Serializable{

        public String type;
        private String title;

    }

}
