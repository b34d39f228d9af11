/*
 * Saves which news categories are shown and which are hidden. Both id lists are placed in a
 * PostNewsCategoryDao, serialized to JSON and posted through saveNewsCategories, with no converter
 * passed to enqueue.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 保存定制新闻分类
 */
public class SaveNewsCategoriesTask {

    /**
     * Serves both as the request body and as the listener's result type.
     */
    public static class PostNewsCategoryDao extends ResultDao {
        public List<String> show;// 可视ID
        public List<String> hide;// 不可见ID
    }

    public static void execute(List<String> showCategories, List<String> hideCategories,
                               final OnTaskFinishedListener<PostNewsCategoryDao> listener, Context context) {

        // Under Gson's default settings, a null list is omitted from the JSON rather than sent as
        // null.
        PostNewsCategoryDao data = new PostNewsCategoryDao();
        data.show = showCategories;
        data.hide = hideCategories;
        String json = new Gson().toJson(data);

        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, json);
        BtckanClient client = BtckanClient.getInstance();

        BtckanClient.enqueue(client.getApi().saveNewsCategories(body), listener, context, null);
    }

}
