/*
 * Sends a friend request: Gson turns the PostDao into JSON, chatAddUser sends it, and the
 * ResultDao reply goes to the listener unchanged.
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
import retrofit2.Call;

public class SendFriendRequestTask {

    /**
     * The listener is a raw type, so the compiler does not check that it expects a ResultDao.
     */
    public static void execute(PostDao dao, OnTaskFinishedListener listen, Context context) {

        Gson gson = new Gson();
        // Gson uses the public field names as keys, so new PostDao("u1", "hi", "hello") becomes
        // {"friend_id":"u1","remark":"hi","content":"hello"}. By Gson's default, a null field is
        // left out.
        String data = gson.toJson(dao);
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(data, JSON);

        BtckanApi service = BtckanClient.getInstance().getApi();
        Call<ResultDao> call = service.chatAddUser(body);
        BtckanClient.enqueue(call, listen, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao result) throws Exception {
                return result;
            }
        });

    }

    public static class PostDao implements Serializable {
        public String friend_id;
        public String remark;
        public String content;

        public PostDao(String friend_id, String remark, String content) {
            this.friend_id = friend_id;
            this.remark = remark;
            this.content = content;
        }
    }
}
