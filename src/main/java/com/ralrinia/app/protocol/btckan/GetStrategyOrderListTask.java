/*
 * Fetches one page of a strategy's orders for a coin and token, and defines the page reply.
 * execute builds the body as nested maps, serialises it with Gson and passes the call to
 * BtckanClient.enqueue. The identity converter hands StrategyOrderDao to the listener unchanged.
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

public class GetStrategyOrderListTask {

    public static void execute(int page, String id,String coin,String token,OnTaskFinishedListener<StrategyOrderDao> taskFinishedListener, Context context){
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("coin", coin);
        params.put("token", token);
        Map<String, Object> paramsPage = new HashMap<>();
        paramsPage.put("page", page);
        // Page size is fixed at 20, so page 3 yields the paging object {"page":3,"size":20}.
        // Callers cannot change the size.
        paramsPage.put("size", 20);
        params.put("paging",paramsPage);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        //构建body
        RequestBody body = RequestBody.create(MediaType.get("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStrategyOrderList(body), taskFinishedListener, context, new DaoConverter<StrategyOrderDao, StrategyOrderDao>() {
            @Override
            public StrategyOrderDao convert(StrategyOrderDao from) throws Exception {
                return from;
            }
        });
    }

    /**
     * Integer paging fields sit beside a list of StrategyOrder entries.
     */
    public static class StrategyOrderDao extends ResultDao{

        public int page;
        public int size;
        public int count;
        public List<StrategyOrder> items;
    }

    public static class StrategyOrder implements Serializable{

        public String id;
        public int direction;
        public String price;
        public String amount;
        public String done_amount;
        public String amount_coin;
        public String done_amount_coin;
        /**
         * created is a long, while price and the amount fields stay strings.
         */
        public long created;
    }
}
