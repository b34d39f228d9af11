/*
 * Sends one tribe user setting to the server. The group id, setting type and value are wrapped in
 * a PostDao and serialized to JSON with Gson. The body is posted through the shared BtckanClient
 * API, and the parsed ResultDao goes to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TribeUserSettingTask {
    public static void execute(String gid, String set_type, Object set_val, OnTaskFinishedListener<ResultDao> listener, Context object) {
        PostDao postDao = new PostDao(gid, set_type, set_val);
        Gson gson = new Gson();
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json"), gson.toJson(postDao));
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setTribeUserSetting(body)
                , listener, object, new DaoConverter<ResultDao, ResultDao>() {

                    @Override
                    public ResultDao convert(ResultDao resultDao) throws Exception {
                        return resultDao;
                    }
        });
    }

    public static class PostDao {
        String gid;
        String set_type;
        /**
         * Typed as Object so the value can be a string, a number or another object; Gson writes it
         * by its runtime type, and by default leaves it out of the JSON when null.
         */
        Object set_val;

        public PostDao(final String gid, final String set_type, final Object set_val) {
            this.gid = gid;
            this.set_type = set_type;
            this.set_val = set_val;
        }
    }
}
