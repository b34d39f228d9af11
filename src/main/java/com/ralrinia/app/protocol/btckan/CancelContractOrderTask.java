/*
 * Cancels one contract order: the order id goes in a JSON body under order_id and contractId as a
 * separate argument of the API call, with the result passed through unchanged.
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

public class CancelContractOrderTask {
    public static void execute(String contractId,
                               String orderId,
                               OnTaskFinishedListener<ResultDao> cb,
                               Context context) {
        Map<String, String> data = new HashMap<>();
        data.put("order_id", orderId);
        // E.g. orderId 42 gives {"order_id":"42"}; under Gson's default settings a null orderId
        // gives {} instead.
        String body = new Gson().toJson(data);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().cancelContractOrder(contractId, requestBody), cb,
                context, new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao dao) throws Exception {
                        return dao;
                    }
                });
    }
}
