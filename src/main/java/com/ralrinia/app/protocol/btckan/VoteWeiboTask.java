/*
 * Posts a vote for one item by wrapping its id in a small JSON object and sending it through the
 * shared BtckanClient API, and the listener receives the ResultDao reply.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class VoteWeiboTask {


    public static void execute(String owid, OnTaskFinishedListener<ResultDao> listener,Context context) {
        VoteDao voteDao=new VoteDao(owid);
        Gson gson = new Gson();
        // Gson writes the public field under its own name, so an id of "42" becomes
        // {"weibo_id":"42"}.
        String json = gson.toJson(voteDao);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().voteWeibo(requestBody);
        BtckanClient.enqueue(call, listener,context,null);
    }

    static class VoteDao {
        public String weibo_id;
        public VoteDao(String wid) {
            this.weibo_id=wid;
        }
    }
}
