/*
 * Retrieves the ban list items for the chat identified by team_key and delivers them unchanged.
 * ChatBanUserListDao only wraps a list of BKBanUserDao, and getItems returns null when the reply
 * has no items key.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.BKBanUserDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetChatBanPostListTask {

    public static class ChatBanUserListDao extends ResultDao {

        private List<BKBanUserDao> items;

        public List<BKBanUserDao> getItems() {
            return items;
        }
    }

    /**
     * team_key is passed to the API without checks, and the identity converter gives the listener
     * the wrapper exactly as it was parsed.
     */
    public static void execute(String team_key, final OnTaskFinishedListener<ChatBanUserListDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getChatBanPostList(team_key)
                , onTaskFinishedListener, context, new DaoConverter<ChatBanUserListDao, ChatBanUserListDao>() {
                    @Override
                    public ChatBanUserListDao convert(ChatBanUserListDao originDao) throws Exception {
                        return originDao;
                    }
                });
    }
}
