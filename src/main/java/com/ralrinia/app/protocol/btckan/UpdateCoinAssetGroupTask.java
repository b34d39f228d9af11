/*
 * Renames a coin asset group. The new name is wrapped in PostDao and posted as JSON to
 * updateCoinAssetGroupName, with the group id passed to the API call separately. The parsed
 * ResultDao goes to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UpdateCoinAssetGroupTask {
    public static void execute(String id, String name, OnTaskFinishedListener<ResultDao> listener, Context object) {
        Gson gson = new Gson();
        PostDao postDao = new PostDao(name);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), gson.toJson(postDao));
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().updateCoinAssetGroupName(id, body), listener, object,
                new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao resultDao) throws Exception {
                        return resultDao;
                    }
                });
    }

    /**
     * Serializes to a JSON object with the single key name; with a null name, Gson's defaults
     * leave the object empty.
     */
    static class PostDao {
        public String name;
        public PostDao(final String name) {
            this.name = name;
        }
    }
}
