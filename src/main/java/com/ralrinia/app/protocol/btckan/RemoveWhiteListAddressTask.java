/*
 * Removes whitelisted addresses. The caller's PostDao is serialized to {"ids": ...} and posted
 * through removeWhiteListAddress, and the reply is passed to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 移除白名单地址
 */

public class RemoveWhiteListAddressTask {

    /**
     * Request body with a single string field. Under Gson's default settings, a null ids is left
     * out of the JSON rather than sent as null.
     */
    public static class PostDao {

        public PostDao(String ids) {
            this.ids = ids;
        }

        public String ids;
    }

    public static void execute(PostDao params, OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {
        String postData = new Gson().toJson(params);

        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, postData);
        BtckanClient client = BtckanClient.getInstance();

        BtckanClient.enqueue(client.getApi().removeWhiteListAddress(body), onTaskFinishedListener, context, new DaoConverter<ResultDao,ResultDao>(){
            public ResultDao convert(ResultDao data){
                return data;
            }
        });
    }
}
