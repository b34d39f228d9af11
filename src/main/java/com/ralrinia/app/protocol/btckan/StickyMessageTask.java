/*
 * Pins or unpins one message in a session by posting session_id, msg_id and a top flag as JSON
 * through stickyMessage. The ResultDao is returned unchanged.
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

public class StickyMessageTask {

    /**
     * @param isSet true: sticky message, false: cancel sticky message
     */
    public static void execute(String sessionHid, String msgHid, boolean isSet, OnTaskFinishedListener<ResultDao> listener, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("session_id", sessionHid);
        params.put("msg_id",msgHid);
        // The flag is sent as the string "1" or "0", not as a JSON boolean or number, because the
        // map holds only strings.
        params.put("top", isSet ? "1":"0");

        String requestBodyContent = new Gson().toJson(params);
        RequestBody body =
                RequestBody.create(requestBodyContent, MediaType.parse("application/json"));
        Call<ResultDao> api = BtckanClient.getInstance().getApi().stickyMessage(body);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao object) throws Exception {
                return object;
            }
        });
    }
}
