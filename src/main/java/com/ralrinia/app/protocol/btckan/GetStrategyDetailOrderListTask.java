/*
 * Posts a paged request for one strategy's detail order list. execute puts the id and a nested
 * PageDao holding page and size into a StrategyOrderPostDao, serialises it with Gson into a JSON
 * body, and passes the API call, the caller's listener and the context to BtckanClient.enqueue.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailAllOrdersDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyOrderPostDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetStrategyDetailOrderListTask {
    public static void execute(String id, int page, int size, OnTaskFinishedListener<StrategyDetailAllOrdersDao> taskFinishedListener, Context context){
        StrategyOrderPostDao strategyOrderPostDao = new StrategyOrderPostDao();
        strategyOrderPostDao.setId(id);
        StrategyOrderPostDao.PageDao pageDao = new StrategyOrderPostDao.PageDao();
        pageDao.setPage(page);
        pageDao.setSize(size);
        // Page and size reach the body only through this nested object, so it has to be attached
        // before toJson runs.
        strategyOrderPostDao.setPaging(pageDao);
        Gson gson = new Gson();
        String json = gson.toJson(strategyOrderPostDao);
        //构建body
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getStrategyDetailOrderList(body), taskFinishedListener, context, new DaoConverter<StrategyDetailAllOrdersDao, StrategyDetailAllOrdersDao>() {
            @Override
            public StrategyDetailAllOrdersDao convert(StrategyDetailAllOrdersDao from) throws Exception {
                // Identity converter: the parsed StrategyDetailAllOrdersDao reaches the listener
                // unchanged.
                return from;
            }
        });
    }
}
