/*
 * Loads the new-friend list through an argument-free API call and passes the parsed
 * ChatNewFriendsDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

public class GetChatNewFriendsTask {

    public static class ChatNewFriendsDao extends ResultDao{
        /**
         * This field is private, but Gson fills it by reflection from the items key; getItems
         * returns null when the key is missing.
         */
        private List<NewFriendEntity> items;
        public List<NewFriendEntity> getItems() {
            return items;
        }
    }

    /**
     * Gson populates these private snake_case fields directly. Only user id, nickname, avatar,
     * status and content have getters; created, trader_level, hide_trade_level and level stay
     * inside the class. The class is Serializable, so an entry can be carried by Java
     * serialization.
     */
    public static class NewFriendEntity implements Serializable{
        private String user_id;
        private String nick_name;
        private String avatar;
        private String content;
        private long created;
        private int trader_level;
        private int hide_trade_level;
        private int level;
        private int status;
        public String getUserId() {
            return user_id;
        }

        public String getNickName() {
            return nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getStatus() {
            return status;
        }
        public String getContent() {
            return content;
        }
    }

    public static void execute(OnTaskFinishedListener<ChatNewFriendsDao> listener, Context context){
        Call<ChatNewFriendsDao> call = BtckanClient.getInstance().getApi().getNewFriends();
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ChatNewFriendsDao, ChatNewFriendsDao>() {
            @Override
            public ChatNewFriendsDao convert(ChatNewFriendsDao result) throws Exception {
                return result;
            }
        });
    }
}
