/*
 * Asks the server to delete one custom copy-trading entry, identified by id. The id is wrapped as
 * a JSON object, sent as the request body and the ResultDao reply is passed through unchanged to
 * the listener.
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

public class DelCopytradingCustomTask {

    public static void execute(String id, OnTaskFinishedListener<ResultDao> listener, Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // Serializes to a one-key object, for example an id of "42" becomes {"id":"42"}.
        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().delCopytradingCustom(body);
        // Identity converter: the listener gets the raw ResultDao.
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
