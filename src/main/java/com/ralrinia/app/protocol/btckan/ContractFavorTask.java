/*
 * Sends a favorite action for a contract. contractId and action go into a string map, which Gson
 * turns into a JSON object posted through contractFavor. The ResultDao reply reaches the listener
 * unchanged.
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

public class ContractFavorTask {
    public static void execute (String contractId, int action, final OnTaskFinishedListener<ResultDao> listener, Context context) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("contract_id", contractId);
        // The map holds only strings, so action is sent as a JSON string. For example, action 1
        // becomes "action":"1" rather than a number.
        map.put("action", action+"");
        String json = new Gson().toJson(map);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().contractFavor(body),
                listener,
                context,
                new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao data) throws Exception {
                        return data;
                    }
                }
        );
    }
}
