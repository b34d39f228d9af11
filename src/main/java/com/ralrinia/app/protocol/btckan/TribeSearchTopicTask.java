/*
 * Searches topics by keyword through a JSON POST and defines the paged result type. execute fills
 * a PostDao with the keyword and paging, Gson turns it into the body, and the enqueued call is
 * stored so cancel can stop it. The listener gets the parsed SearchTopicListDao unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TopicInfoDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class TribeSearchTopicTask {

    private Call<SearchTopicListDao> call;

    public void execute(String key, int page, int page_nums, OnTaskFinishedListener<SearchTopicListDao> listener, Context context) {
        PostDao postData = new PostDao(key, page, page_nums);
        String json = new Gson().toJson(postData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        call = BtckanClient.getInstance().getApi().searchTopic(body);
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<SearchTopicListDao, SearchTopicListDao>() {
                    @Override
                    public SearchTopicListDao convert(SearchTopicListDao listDao) throws Exception {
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
     * type is always "topic" and sort is always "ctime_desc", and callers can't change either.
     * page_nums is sent under the key "offset".
     */
    private static class PostDao {
        String k;
        String type = "topic";
        int page;
        int offset;
        String sort = "ctime_desc";

        public PostDao(String key, int page, int page_nums) {
            this.k = key;
            this.page = page;
            this.offset = page_nums;
        }

    }


    /**
     * These public fields are read from the JSON by name. items is null when the response has no
     * list.
     */
    public static class SearchTopicListDao extends ResultDao {
        public int total_nums;
        public int total_pages;
        public int page_nums;
        public int cur_page;
        public List<TopicInfoDao> items;

    }

}
