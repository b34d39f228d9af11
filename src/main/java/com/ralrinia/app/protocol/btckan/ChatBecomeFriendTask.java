/*
 * Sends a friend request. execute serializes a PostDao holding friend_id and remark to JSON with
 * Gson and posts it through chatBecomeFriend. The parsed ResultDao is passed to the listener
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ChatBecomeFriendTask {

    /**
     * The public fields are written under their names friend_id and remark. Implementing
     * Serializable has no effect on the JSON that Gson produces.
     */
    public static class PostDao implements Serializable {
        public String friend_id;
        public String remark;
        public PostDao(String friend_id,
                       String remark){
            this.friend_id = friend_id;
            this.remark = remark;
        }
    }

    /**
     * The listener is a raw type, so the compiler does not check that it accepts a ResultDao.
     */
    public static void execute(PostDao info,
                               OnTaskFinishedListener listener, Context context) {
        Gson gson = new Gson();
        String body = gson.toJson(info);
        // This overload takes the string first and the media type second, the reverse of the other
        // tasks' calls. Both produce a JSON body.
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json"));

        BtckanClient.enqueue(BtckanClient.getInstance().getApi().chatBecomeFriend(requestBody), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }
}
