/*
 * Loads one page of an exchange order's chat messages after lastMsgId, up to limit entries. The
 * server signature is checked, the signed JSON is parsed with Gson, and each message DAO is
 * wrapped in a ChatMessage. The call and converter then go to BtckanClient.enqueue.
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

public class ExchangeOrderMessagesTask {
    public static void execute(String orderId, String authToken, String lastMsgId, int limit, String locales,
                               final OnTaskFinishedListener<List<ChatMessage>> onTaskFinishedListener,
                               Context context) {

        Call<SignedDataDao> call = BtckanClient.getInstance().getApi().exchangeOrderMessages(orderId, authToken, lastMsgId, limit, locales);

        DaoConverter<SignedDataDao, List<ChatMessage>> daoConverter = new DaoConverter<SignedDataDao, List<ChatMessage>>() {
            @Override
            public List<ChatMessage> convert(SignedDataDao signedDataDao) throws Exception {
                SecurityUtils.checkServerSign(signedDataDao);
                ChatMessagesDao daos = new Gson().fromJson(signedDataDao.signedData, ChatMessagesDao.class);
                List<ChatMessage> msgs = new ArrayList<ChatMessage>();
                // daos.messages must be non-null. Inserting each message at index 0 reverses the
                // server order; for example, server [a, b, c] becomes [c, b, a].
                for (int i = 0; i < daos.messages.size(); i++) {
                    msgs.add(0, new ChatMessage(daos.messages.get(i)));
                }
                return msgs;
            }

        };

        BtckanClient.enqueue(call, onTaskFinishedListener, context, daoConverter);
    }

}
