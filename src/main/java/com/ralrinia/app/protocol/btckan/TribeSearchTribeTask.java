/*
 * Searches groups by keyword via a JSON POST to searchTribe and returns a TribeListDao through the
 * listener. The call is kept so cancel can abort the latest request.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.TribeListDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class TribeSearchTribeTask {

    private Call<TribeListDao> call;

    /**
     * offset is already the page size here and is copied into the body unchanged.
     */
    public void execute(String k, int page, int offset, OnTaskFinishedListener<TribeListDao> listener, Context context) {
        PostDao postData = new PostDao(k, page, offset);
        String json = new Gson().toJson(postData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        call = BtckanClient.getInstance().getApi().searchTribe(body);
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<TribeListDao, TribeListDao>() {
                    @Override
                    public TribeListDao convert(TribeListDao listDao) throws Exception {
                        return listDao;
                    }
                });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Fixed values are gid as the string "0", type "group" and sort "ctime_desc". Only k, page and
     * offset come from the caller.
     */
    private static class PostDao {
        String k;
        String gid = "0";
        String type = "group";
        int page;
        int offset;
        String sort = "ctime_desc";

        public PostDao(String key, int page, int offset) {
            this.k = key;
            this.page = page;
            this.offset = offset;
        }

    }

}
