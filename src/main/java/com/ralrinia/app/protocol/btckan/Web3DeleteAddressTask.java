/*
 * Deletes one Web3 address book entry by posting its id as unsigned JSON, for example {"id":"7"}
 * for an aid of "7".
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class Web3DeleteAddressTask {

    static public class PostDao {
        public PostDao(String id){
            this.id = id;
        }
        private String id;
    }

    public static void execute(String aid,OnTaskFinishedListener<ResultDao> listener, Context context) {
        Gson gson = new Gson();
        PostDao postDao = new PostDao(aid);
        String json = gson.toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().delWeb3AddressBook(body);
        // A null converter is passed here, where most tasks pass one that returns the reply
        // unchanged.
        BtckanClient.enqueue(call, listener, context, null);
    }
}
