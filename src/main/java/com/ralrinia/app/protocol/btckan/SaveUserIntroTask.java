/*
 * Saves the user's profile introduction. The trim argument is sent as {"intro": trim} through
 * saveUserIntro, and the reply is passed back unchanged.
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

public class SaveUserIntroTask {
    public static void execute(String trim, OnTaskFinishedListener onTaskFinishedListener, Context context) {
        BtckanClient client = BtckanClient.getInstance();
        Map<String, Object> params = new HashMap<String, Object>();
        // The text is sent as given; this method does no trimming or length check.
        params.put("intro", trim);
        Gson gson = new Gson();
        String paramsJson = gson.toJson(params);
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, paramsJson);
        // Listener and converter are raw types, so the result type reaching the listener is not
        // checked at compile time.
        BtckanClient.enqueue(client.getApi().saveUserIntro(body), onTaskFinishedListener, context, new DaoConverter() {
            @Override
            public Object convert(ResultDao data) throws Exception {
                return data;
            }
        });
    }
}
