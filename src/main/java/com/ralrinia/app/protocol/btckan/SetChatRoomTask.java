/*
 * Opens or closes a tribe's chat room. gid and room_open are serialized into a JSON body and
 * posted via setChatRoom, and the ChatRoomDao response reaches the listener unchanged.
 * CHAT_ROOM_OPEN and CHAT_ROOM_CLOSE are the values room_open takes in both the request and the
 * response.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SetChatRoomTask {
    /**
     * 打开关闭聊天室
     */
    public static void execute(String gid, int room_open, OnTaskFinishedListener<ChatRoomDao> listener, Context context) {
        // Because room_open is a primitive int, it is always written to the JSON, even when it is
        // 0; Gson leaves out only null fields.
        PostDao postDao = new PostDao(gid, room_open);
        Gson gson = new Gson();
        String json = gson.toJson(postDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().setChatRoom(body), listener, context, new DaoConverter<ChatRoomDao, ChatRoomDao>() {
            @Override
            public ChatRoomDao convert(ChatRoomDao exchangeCreateDao) throws Exception {
                return exchangeCreateDao;
            }
        });
    }

    public static class ChatRoomDao extends ResultDao {
        public int room_open;
        public String room_id;

        public String getRoomId() {
            return room_id;
        }

        /**
         * Only the exact value 1 counts as open; 0 or any other number, such as 2, gives false.
         */
        public boolean isRoomOpen() {
            return room_open == CHAT_ROOM_OPEN;
        }
    }

    public static final int CHAT_ROOM_OPEN = 1;
    public static final int CHAT_ROOM_CLOSE = 0;

    static class PostDao {
        public String gid;
        public int room_open;


        public PostDao(String gid, int room_open) {
            this.gid = gid;
            this.room_open = room_open;
        }
    }
}
