/*
 * Changes the remark on an existing Web3 address book entry by posting its id and new remark as
 * unsigned JSON, returning the bare ResultDao.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class Web3ModifyAddressTask {

    static public class PostDao {
        public PostDao(String id, String remark){
            this.id = id;
            this.remark = remark;
        }
        public String id;
        public String remark;
    }

    public static void execute(String id, String remark, OnTaskFinishedListener<ResultDao> listener, Context context) {
        Gson gson = new Gson();
        PostDao postDao = new PostDao(id, remark);
        // With these public fields, ("7", "home") serializes to {"id":"7","remark":"home"};
        // default Gson leaves a null remark out of the JSON.
        String json = gson.toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().modifyWeb3AddressBook(body);
        BtckanClient.enqueue(call, listener,context,null);
    }
}
