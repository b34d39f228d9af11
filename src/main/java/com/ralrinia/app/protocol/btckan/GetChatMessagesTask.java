/*
 * Fetches one page of chat messages for a type and id pair and hands the parsed ChatDao to the
 * listener unchanged; its messages list may be null.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chat.enity.Messages;

import java.util.List;

import retrofit2.Call;

public class GetChatMessagesTask {

    public static class ChatDao extends ResultDao{
        public List<Messages> messages;

        public List<Messages> getMessages() {
            return messages;
        }
    }

    public ChatDao chatDao;

    /**
     * The page number is forwarded as given, so the caller drives paging by issuing one request
     * per page.
     */
    public static void execute(final String type, final String id, int page, OnTaskFinishedListener<ChatDao> listener, Context context){
        Call<ChatDao> call = BtckanClient.getInstance().getApi().getChatMessages(type, id, page);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<ChatDao, ChatDao>() {
            @Override
            public ChatDao convert(ChatDao result) throws Exception {
                return result;
            }
        });
    }

}
