/*
 * Posts a trade number as {"trade_no": ...} to close a secured trade and passes the ResultDao to
 * the listener unchanged.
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
import retrofit2.Call;

public class CloseSecuredTradeTask {
    public static void execute(String trade_no, final OnTaskFinishedListener<ResultDao> listener, Context owner) {
        Map<String, String> param = new HashMap<>();
        // A null trade_no is put in the map, but Gson's default settings leave it out of the JSON.
        param.put("trade_no", trade_no);
        String json = new Gson().toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().closeSecuredTrade(body);
        BtckanClient.enqueue(call, listener, owner, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao result) throws Exception {
                return result;
            }
        });
    }
}
