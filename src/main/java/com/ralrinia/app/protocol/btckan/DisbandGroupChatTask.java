/*
 * Disbands a group chat by posting its id as JSON and forwards the ResultDao reply unchanged to
 * the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class DisbandGroupChatTask {

    public static void execute(String id, OnTaskFinishedListener<ResultDao> listener, Context context) {
        // The caller's id becomes the session_id field, so "g5" is sent as {"session_id":"g5"}.
        PostDao dao = new PostDao(id);
        String json = new Gson().toJson(dao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<ResultDao> call = BtckanClient.getInstance().getApi().disbandGroupChat(body);
        // Identity converter: the listener gets the parsed ResultDao.
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }

    //===================================================
    //=================    PostDao     ===================
    //===================================================

    public static class PostDao {
        /**
         * The server receives the chat id under the key session_id, not id.
         */
        public String session_id;
        public PostDao(String id) {
            session_id = id;
        }
    }
}
