/*
 * Fetches a page of a strategy's position log, filtered by type and direction and sorted by a
 * field and value. execute nests paging inside the parameter map, serialises it with Gson and
 * sends it through BtckanClient.enqueue. The listener gets StrategyLogDao unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyOrdersDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetStrategyPositionLogTask {

    public static void execute(String id, String type, int direction,String sortField,String sortValue, int page, int size,OnTaskFinishedListener<StrategyLogDao> taskFinishedListener, Context context){
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        // direction is an int, so it is always written. A null type, sortField or sortValue is
        // dropped from the JSON by default Gson.
        params.put("direction", direction);
        params.put("sort_field", sortField);
        params.put("sort_value", sortValue);
        Map<String,Object> pagingParams=new HashMap<>();
        pagingParams.put("page", page);
        pagingParams.put("size", size);
        // Paging goes in as a nested object, so page 2 and size 10 give
        // "paging":{"page":2,"size":10}.
        params.put("paging", pagingParams);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        //构建body
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStrategyPositionLog(body), taskFinishedListener, context, new DaoConverter<StrategyLogDao, StrategyLogDao>() {
            @Override
            public StrategyLogDao convert(StrategyLogDao from) throws Exception {
                return from;
            }
        });
    }

    /**
     * Reuses StrategyOrdersDao for its items rather than defining a nested type.
     */
    public static class StrategyLogDao extends ResultDao{

        public int count;
        public int page;
        public int size;
        public String input_coin;
        public List<StrategyOrdersDao> items;

    }
}
