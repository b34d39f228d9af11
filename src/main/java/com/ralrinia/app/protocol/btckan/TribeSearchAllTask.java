/*
 * Sends an "all" search as a JSON POST body and keeps the resulting call so it can be cancelled.
 * execute serializes a PostDao with Gson, wraps it as application/json and enqueues the searchAll
 * call with an identity converter. cancel stops whichever call execute started last.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.TribeSearchAllDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class TribeSearchAllTask {

    /**
     * Overwritten by each execute, so cancel only reaches the most recent request.
     */
    private Call<TribeSearchAllDao> call;

    public void execute(String key, int page, int page_nums, String sort, OnTaskFinishedListener<TribeSearchAllDao> listener, Context context) {
        final PostDao postData = new PostDao(key, page, page_nums, sort);
        final String json = new Gson().toJson(postData);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        call = BtckanClient.getInstance().getApi().searchAll(body);
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<TribeSearchAllDao, TribeSearchAllDao>() {
                    @Override
                    public TribeSearchAllDao convert(TribeSearchAllDao dao) throws Exception {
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
     * The field names are the JSON keys sent. page_nums goes out as "offset", gid is fixed at 0
     * and type at "all". tag is never set, so the default Gson skips it and it is absent from the
     * body.
     */
    private class PostDao {
        String tag;
        int gid = 0;
        String type = "all";
        String k;
        int page;
        int offset;
        String sort;

        public PostDao(String key, int page, int page_nums, String sort) {
            this.k = key;
            this.page = page;
            this.offset = page_nums;
            this.sort = sort;
        }
    }

}
