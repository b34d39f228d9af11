/*
 * Saves a custom copy-trading list. The strings are wrapped as {"lists": [...]} and posted as JSON
 * through saveCopytradingCustom, and the ResultDao reply is passed to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SaveCopytradingCustomTask {

    public static void execute(List<String> custom, OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {
        BtckanClient client = BtckanClient.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        // Gson writes the List as a JSON array in list order; an empty list gives "lists":[].
        params.put("lists", custom);
        Gson gson = new Gson();
        String paramsJson = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, paramsJson);
        // The converter performs no checks on the reply.
        BtckanClient.enqueue(client.getApi().saveCopytradingCustom(body), onTaskFinishedListener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao data) throws Exception {
                return data;
            }
        });
    }
}
