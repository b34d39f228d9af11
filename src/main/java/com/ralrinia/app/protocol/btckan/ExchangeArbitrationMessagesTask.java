/*
 * Fetches arbitration chat messages for an order, paged by lastMessageId and limit. The response
 * is a SignedDataDao whose server signature is checked first. Only after that check is its
 * signedData string parsed with Gson into ChatMessagesDao. The messages are then turned into
 * ChatMessage objects in reversed order and passed to the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ChatMessagesDao;
import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.common.model.ChatMessage;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ExchangeArbitrationMessagesTask {
    public static void execute(String coin, String orderId, String lastMessageId, int limit, String pwd,
                               OnTaskFinishedListener<List<ChatMessage>> listener, Context context) {
        Call<SignedDataDao> call = BtckanClient.getInstance().getApi().exchangeArbitrationMessages(coin, orderId, lastMessageId, limit, pwd);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<SignedDataDao, List<ChatMessage>>() {
            @Override
            public List<ChatMessage> convert(SignedDataDao dao) throws Exception {
                // The signature check comes before parsing, so signedData is only decoded after
                // checkServerSign returns.
                SecurityUtils.checkServerSign(dao);
                ChatMessagesDao chatMessages = new Gson().fromJson(dao.signedData, ChatMessagesDao.class);
                List<ChatMessage> messages = new ArrayList<>();
                // Inserting at index 0 reverses the server order, as the detail task does; the
                // parsed messages list must be non-null.
                for(int i=0;i<chatMessages.messages.size();i++) {
                    messages.add(0, new ChatMessage(chatMessages.messages.get(i)));
                }
                return messages;
            }
        });
    }

}
