/*
 * Deletes a comment by posting its id as JSON. The reply is delivered unchanged to the listener.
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

public class DeleteCommentTask {

    public static void execute(String commentId, OnTaskFinishedListener<ResultDao> listener, Context context) {
        PostDao postDao = new PostDao(commentId);
        // Produces {"comment_id":"<commentId>"}, taking the key from PostDao's field name.
        String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        Call<ResultDao> call = BtckanClient.getInstance().getApi().deleteComment(body);
        // Identity converter: the listener receives the parsed ResultDao itself.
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
         * The field is package-private but Gson reads it by reflection, and its name is the JSON
         * key the server gets.
         */
        String comment_id;
        public PostDao(String commentId) {
            comment_id = commentId;
        }
    }
}
