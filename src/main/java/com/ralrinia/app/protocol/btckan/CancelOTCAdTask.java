/*
 * Withdraws a C2C listing by posting its id as JSON and passing the server's ResultDao to the
 * listener untouched.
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
 * C2C 撤销挂单
 */
public class CancelOTCAdTask {
    public static void execute(OnTaskFinishedListener<ResultDao> cb, String id, Context context) {
        Map<String, String> data = new HashMap<>();
        data.put("id", id);
        String body = new Gson().toJson(data);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        // Passing a context shows a progress dialog for the call; null runs it silently.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().cancelOTCAd(requestBody), cb, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
