/*
 * Uploads the user's chat public key and receives a chat id back. execute puts the user id and key
 * into a map and posts it as JSON through BtckanClient. The parsed ChatIdDao is passed to the
 * listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UpLoadChatPubKeyTask {

    /**
     * Reply to the key upload. Gson fills chat_id and encrypt from JSON fields of exactly those
     * names, and Serializable allows the object to be put in an Android Bundle or Intent extra.
     */
    public static class ChatIdDao extends ResultDao implements Serializable{

        private String chat_id;
        private String encrypt;

        public String getEncrypt() {
            return encrypt;
        }


        public String getChatId() {
            return chat_id;
        }
    }

    public static void execute(String userId, String public_key,
            OnTaskFinishedListener<ChatIdDao> onTaskFinishedListener, Context context) {
        // Raw map: Gson writes the keys user_id and pub_key as given, and under its default
        // settings drops any key whose value is null.
        Map map = new HashMap<>();
        map.put("user_id", userId);
        map.put("pub_key", public_key);
        Gson gson = new Gson();
        String postData = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                postData);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().upLoadChatPubKey(requestBody),
                onTaskFinishedListener, context,
                new DaoConverter<ChatIdDao, ChatIdDao>() {

                    @Override
                    public ChatIdDao convert(ChatIdDao resultDao) throws Exception {
                        return resultDao;
                    }
                });

    }
}
