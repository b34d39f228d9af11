/*
 * Submits a rating for an OTC order. The order id, grade and text go into a string map that Gson
 * turns into a JSON body, and the parsed ResultDao goes to the listener unchanged.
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
 *      评价订单
 */
public class OTCAppraiseOrderTask {
    public static void execute(String orderId,int grade,String rateContent, OnTaskFinishedListener<ResultDao> listener, Context context) {
        Map<String,String> map = new HashMap<>();
        map.put("orderId",orderId);
        // Concatenating with "" sends the grade as a JSON string, so grade 5 becomes "grade":"5",
        // not a number.
        map.put("grade",grade+"");
        // The same concatenation turns a null rateContent into the four-letter text null.
        map.put("rateContent",rateContent+"");
        String postMessage = new Gson().toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), postMessage);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().appraiseOrder(requestBody),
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
