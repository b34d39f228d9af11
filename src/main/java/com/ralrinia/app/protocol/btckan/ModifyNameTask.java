/*
 * Posts a new user name. The name is wrapped in RequestDao, serialized by Gson to JSON such as
 * {"name":"Alice"}, and queued through BtckanClient with neither a context nor a converter.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 修改用户名
 */
public class ModifyNameTask {
    public static void execute(String name, OnTaskFinishedListener<Result> listener) {
        RequestDao requestDao = new RequestDao(name);
        String postData = new Gson().toJson(requestDao);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), postData);
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().modifyName(requestBody),
                listener,
                null,
                null);
    }

    /**
     * Gson turns the public field name into the single JSON key of the request.
     */
    static class RequestDao {
        public String name;

        public RequestDao(String name) {
            this.name = name;
        }
    }
}
