/*
 * Clears the chat history of one session. It posts a plain JSON body to clearBkChatHistory, with
 * no signing or auth data, and hands the ResultDao reply to the listener unchanged.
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

public class BkChatClearTask {
    public static void execute(String sessionId, OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {
        Map<String,String[]> params =new HashMap<>();
        // The id is wrapped in a one-element array, because the body takes a list, so it
        // serialises as {"session_id":["abc"]} for sessionId "abc". A null sessionId would give an
        // array holding one null, which Gson writes as [null].
        String[] sessionIds ={sessionId};
        params.put("session_id",sessionIds);
        String postData =  new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), postData);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().clearBkChatHistory(requestBody),
                onTaskFinishedListener, context, new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao data) throws Exception {
                        return data;
                    }
                });
    }
}
