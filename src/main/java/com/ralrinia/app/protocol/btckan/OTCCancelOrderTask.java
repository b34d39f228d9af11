/*
 * Cancels an OTC order. A one-key orderId map is serialized by Gson and posted as JSON to the
 * cancel-order endpoint, and the listener gets the parsed ResultDao unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *      取消订单
 */
public class OTCCancelOrderTask {
    public static void execute(String orderId, OnTaskFinishedListener<ResultDao> listener, Context context) {
        Map<String,String> map = new HashMap<>();
        // Only the order id is sent; the body carries nothing else about the user or the order.
        map.put("orderId",orderId);
        String postMessage = new Gson().toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), postMessage);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().OTCCancelOrder(requestBody),
                listener,
                context,
                new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao ret) throws Exception {
                        return ret;
                    }
                });
    }
}
