/*
 * Sends the feedback the user gives on an OTC order to the server. The order id, reason and remark
 * go into a JSON body, which is posted through the shared BtckanClient API. The ResultDao reply is
 * handed to the listener unchanged.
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
 * otc订单－－反馈信息
 */
public class OTCFeedbackTask {

    public static void execute(String orderId, String feedbackType, String feedbackRemark,
                               OnTaskFinishedListener<ResultDao> listener, Context context) {
        // The map keys are the JSON field names: feedbackType goes out under "reason" and
        // feedbackRemark under "remark". A null value stays in the map, and Gson leaves null map
        // entries out of the JSON by default.
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("orderId", orderId);
        jsonParams.put("reason", feedbackType);
        jsonParams.put("remark", feedbackRemark);
        String bodyStr = new Gson().toJson(jsonParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), bodyStr);

        // The converter's input and output types are the same, and it returns its input, so the
        // listener gets the parsed ResultDao as is.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().OTCFeedback(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao source) throws Exception {
                return source;
            }
        });
    }
}
