/*
 * Looks up profile data and chat public keys for one or more users. The ids and the current time
 * are serialized into a JSON body and posted, and the parsed list is passed to the listener
 * unchanged. The single-id overload wraps its id in a one-element array.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 获取用户信息及chat public key
 */

public class GetChatUserInfoTask {

    public static class ChatUserInfoListDao extends ResultDao implements Serializable{
        public List<ChatUserInfoDao> items;

        public List<ChatUserInfoDao> getItems() {
            return items;
        }
    }

    /**
     * Public string fields filled by Gson; pub_key holds the user's chat public key exactly as the
     * response provides it.
     */
    public static class ChatUserInfoDao implements Serializable {
        public String user_id;
        public String encrypt;
        public String nick_name;
        public String type;
        public String avatar;
        public String created;
        public String pub_key;
        public String chat_id;//群ID
    }

    /**
     * Gson still serializes these package-private fields, because it reads fields by reflection;
     * their names form the JSON keys.
     */
    public static class PostDao {
        long time_stamp;
        List<String> user_id;

        public PostDao(long time_stamp, String[] user_ids) {
            this.time_stamp = time_stamp;
            // Arrays.asList returns a fixed-size view backed by the caller's array, so later
            // changes to that array show up here. A null array throws NullPointerException.
            this.user_id = Arrays.asList(user_ids);
        }
    }

    public static void execute(String user_id, OnTaskFinishedListener<ChatUserInfoListDao> listener, Context context){
        execute(new String[]{user_id},listener,context);
    }

    public static void execute(String[] user_ids, OnTaskFinishedListener<ChatUserInfoListDao> listener, Context context){
        // For example, ids {"a","b"} at 1000 ms give {"time_stamp":1000,"user_id":["a","b"]}.
        PostDao postDao = new PostDao(System.currentTimeMillis(),user_ids);
        String content = new Gson().toJson(postDao);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),content);

        Call<ChatUserInfoListDao> call = BtckanClient.getInstance().getApi().getChatUsersInfo(requestBody);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ChatUserInfoListDao, ChatUserInfoListDao>() {
            @Override
            public ChatUserInfoListDao convert(ChatUserInfoListDao result) throws Exception {
                return result;
            }
        });
    }
}
