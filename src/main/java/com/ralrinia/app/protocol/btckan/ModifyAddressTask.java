/*
 * Renames a saved address. The id and new remark are serialized by Gson as {"id":...,
 * "remark":...} and posted to the modifyAddress endpoint, and the result goes to callback. No
 * converter is passed to BtckanClient.enqueue.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ModifyAddressTask {

    public static void execute(String addressId, String addressName, OnTaskFinishedListener<ResultDao> callback, Context context) {
        PostDao postDao = new PostDao(addressId, addressName);
        String postData = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postData);

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().modifyAddress(body), callback, context, null);
    }

    /**
     * The public field names are the JSON keys sent to the server.
     */
    public static class PostDao {
        public String id;
        public String remark;

        public PostDao(String id, String remark) {
            this.id = id;
            this.remark = remark;
        }
    }
}
