/*
 * Fetches unread message counts for one user, caches two derived totals as strings in
 * BKTribeCacheDBManager, and then returns the response for the listener. Each category count
 * arrives as a nested CountBean, and null-safe getters turn a missing category into zero. The
 * cache writes happen inside the converter, before the result is returned.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit2.Call;

public class GetChatMsgUnReadTask {

    public static final String KEY = "GetChatMsgUnReadTask";

    /**
     * Cache key for the agent count, stored apart from the combined total because
     * getAllChatMsgUnread leaves agent out.
     */
    public static  final String KEY_AGENT_UNREAD_MSG_COUNT=KEY+"_AGENT_UNREAD_MSG_COUNT";
    public static  final String KEY_UNREAD_MSG_COUNT=KEY+"_UNREAD_MSG_COUN";


    /**
     * Source-retention annotation with no members; the compiler discards it, so it has no effect
     * at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabType {
    }

    public static final String ALL = "all";                // 综合消息
    public static final String OFFICIAL = "official";     // 官方
    public static final String CHAT = "chat";             // 聊天
    public static final String NEW_FRIEND = "new_friend"; // 好友
    public static final String NOTICE = "notice";         // 提醒

    public class ChatMsgUnReadCountDao extends ResultDao{

        public CountBean official;
        public CountBean chat;
        public CountBean new_friend;
        public CountBean agent;

        /**
         * Returns 0 when the official block is absent from the response; the other three getters
         * follow the same rule.
         */
        public int getOfficialUnread() {
            if (official == null) return 0;
            return official.num;
        }
        public int getChatUnread() {
            if (chat == null) return 0;
            return chat.num;
        }
        public int getFriendUnread() {
            if (new_friend == null) return 0;
            return new_friend.num;
        }


        public int getAgentUnread() {
            if (agent == null) return 0;
            return agent.num;
        }



        /**
         * 获取总数量
         *
         * @return total
         */
        public int getAllChatMsgUnread() {
            // Sums the official, chat and friend counts only. For example, official 2, chat 5,
            // new_friend missing and agent 3 give 2 + 5 + 0 = 7.
            int total = 0;
            total = getOfficialUnread() + getChatUnread() + getFriendUnread();
            return total;
        }
    }

    public class CountBean implements Serializable{
        public int point;
        public int num;
    }

    public static void execute(String userId, OnTaskFinishedListener<ChatMsgUnReadCountDao> listner, Context context){
        Call<ChatMsgUnReadCountDao> call = BtckanClient.getInstance().getApi().getChatMsgUnRead(userId);
        BtckanClient.enqueue(call, listner, context, new DaoConverter<ChatMsgUnReadCountDao, ChatMsgUnReadCountDao>() {
            @Override
            public ChatMsgUnReadCountDao convert(ChatMsgUnReadCountDao wrappedBody) throws Exception {
                // With a non-null body both keys are written: in the example above, "7" goes under
                // the total key and "3" under the agent key. A null body skips caching and is
                // returned as null.
                if (wrappedBody != null) {
                    // 缓存未读数量
                    BKTribeCacheDBManager.getInstance().insertData(KEY_UNREAD_MSG_COUNT, String.valueOf(wrappedBody.getAllChatMsgUnread()));
                    BKTribeCacheDBManager.getInstance().insertData(KEY_AGENT_UNREAD_MSG_COUNT, String.valueOf(wrappedBody.getAgentUnread()));
                }
                return wrappedBody;
            }
        });
    }
}
