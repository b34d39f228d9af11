/*
 * Posts a user search as JSON to searchUser and keeps the call so it can be cancelled. All the
 * filters come from the caller. Gson builds the body from PostDao, whose field names become the
 * JSON keys, and the parsed TribeSearchUserDao goes to the listener unchanged. This uses the
 * searchUser overload that takes a request body, not the one that takes separate arguments.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.TribeSearchUserDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class TribeSearchUserTask {

    /**
     * Replaced on each execute, so cancel reaches only the latest call.
     */
    private Call<TribeSearchUserDao> call;

    public void execute(String key, String tag, String gid, String type, int page, int pageCount, String sort, OnTaskFinishedListener<TribeSearchUserDao> listener, Context context) {
        final PostDao postData = new PostDao(key, tag, gid, type, page, pageCount, sort);
        final String json = new Gson().toJson(postData);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        call = BtckanClient.getInstance().getApi().searchUser(body);
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<TribeSearchUserDao, TribeSearchUserDao>() {
                    @Override
                    public TribeSearchUserDao convert(TribeSearchUserDao dao) throws Exception {
                        return dao;
                    }
                });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * pageCount is sent as "offset" and the keyword as "k". Null filters are left out of the body.
     */
    private static class PostDao {
        String k;
        String tag;
        String gid;
        String type;
        int page;
        int offset;
        String sort;

        public PostDao(String key, String tag, String gid, String type, int page, int pageCount, String sort) {
            this.k = key;
            this.tag = tag;
            this.gid = gid;
            this.type = type;
            this.page = page;
            this.offset = pageCount;
            this.sort = sort;
        }

    }

}
