/*
 * Sends the user's tag list as {"tags":[...]} JSON through setUserTags and passes the ResultDao
 * back unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class SetUserTagsTask {

    public static void execute(List<String> tags, OnTaskFinishedListener<ResultDao> listener, Context context) {
        UserTagsDao postDao = new UserTagsDao();
        // The outer class may write this private field because the DAO is nested inside it. Gson
        // reads private fields by reflection, so the key is "tags". A null list leaves the field
        // out and sends {}.
        postDao.tags = tags;
        String requestBodyContent =new Gson().toJson(postDao);
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json"), requestBodyContent);
        Call<ResultDao> api = BtckanClient.getInstance().getApi().setUserTags(body);
        BtckanClient.enqueue(api, listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao object) throws Exception {
                return object;
            }
        });
    }



    public static class UserTagsDao {
        private List<String> tags;
    }
}
