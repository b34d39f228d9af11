/*
 * Deletes an address by posting its id as JSON and reports the ResultDao to the listener. Unlike
 * its neighbours, it gives enqueue no converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class DeleteAddressTask {

    public static void execute(String id, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // PostDao produces {"id":"<id>"}, using the private field name as the key.
        String json = new Gson().toJson(new PostDao(id));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().deleteAddress(body);
        BtckanClient.enqueue(call, listener, context, null);
    }

    /**
     * Gson reads the private field by reflection, so no getter is needed.
     */
    public static class PostDao {
        private String id;
        public PostDao(String id) {
            this.id =id;
        }
    }
}
