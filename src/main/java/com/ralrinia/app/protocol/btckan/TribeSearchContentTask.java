/*
 * Posts a content search to searchContent as JSON and keeps the call so it can be cancelled. Every
 * filter (tag, gid, type and sort) comes from the caller and is packed into a PostDao whose field
 * names become the JSON keys. The parsed TribeArticleDao reaches the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.TribeArticleDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class TribeSearchContentTask {

    /**
     * Only the latest call is held, so if execute runs twice before cancel, the first request
     * keeps running.
     */
    private Call<TribeArticleDao> call;

    public void execute(String key, String tag, String gid, String type, int page, int page_nums, String sort,
                        OnTaskFinishedListener<TribeArticleDao> listener, Context context) {

        PostDao postDao = new PostDao(key, tag, gid, type, page, page_nums, sort);
        String json = new Gson().toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        call = BtckanClient.getInstance().getApi().searchContent(body);

        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<TribeArticleDao, TribeArticleDao>() {
                    @Override
                    public TribeArticleDao convert(TribeArticleDao dao) throws Exception {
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
     * These key names are what the server sees: the keyword goes out as "k" and page_nums as
     * "offset". A null argument is left out of the JSON rather than sent as null.
     */
    private static class PostDao {
        String k;
        String tag;
        String gid;
        String type;
        int page;
        int offset;
        String sort;

        public PostDao(String key, String tag, String gid, String type, int page, int page_nums, String sort) {
            this.k = key;
            this.tag = tag;
            this.gid = gid;
            this.type = type;
            this.page = page;
            this.offset = page_nums;
            this.sort = sort;
        }

    }

}
