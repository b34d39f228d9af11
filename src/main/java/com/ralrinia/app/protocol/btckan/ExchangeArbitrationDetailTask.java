/*
 * Loads the arbitration record for an order. It calls exchangeArbitrationDetail with coin and
 * orderId and wraps the result in ExchangeArbitrationDetail. The wrapper exposes the initiating
 * user, the reason text and the chat messages in reversed order.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ChatMessageDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserDao;
import com.ralrinia.app.protocol.btckan.common.model.ChatMessage;
import com.ralrinia.app.protocol.btckan.common.model.User;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ExchangeArbitrationDetailTask {

    public static void execute(String coin, String orderId,OnTaskFinishedListener<ExchangeArbitrationDetail> listener) {
        Call<ExchangeArbitrationDetailDao> call = BtckanClient.getInstance().getApi().exchangeArbitrationDetail(coin, orderId);
        // No Context is taken by this task, so null is passed in its place.
        BtckanClient.enqueue(call, listener, null, new DaoConverter<ExchangeArbitrationDetailDao, ExchangeArbitrationDetail>() {
            @Override
            public ExchangeArbitrationDetail convert(ExchangeArbitrationDetailDao dao) throws Exception {
                return new ExchangeArbitrationDetail(dao);
            }
        });
    }

    public static class ExchangeArbitrationDetailDao extends ResultDao {
        public UserDao initUser;
        public String reason;
        public List<ChatMessageDao> messages;
    }

    public static class ExchangeArbitrationDetail extends ResultDao {
        private final ExchangeArbitrationDetailDao mDao;

        /**
         * The list starts empty, so getMessages returns an empty list rather than null when the
         * server sends no messages.
         */
        private List<ChatMessage> mMessages = new ArrayList<>();

        public ExchangeArbitrationDetail(ExchangeArbitrationDetailDao dao) {
            mDao = dao;
            if (mDao.messages != null && mDao.messages.size() > 0) {
                for (int i = 0; i < mDao.messages.size(); i++) {
                    ChatMessageDao message = mDao.messages.get(i);
                    // Inserting each message at index 0 reverses the order: server [m1, m2, m3]
                    // becomes [m3, m2, m1].
                    mMessages.add(0, new ChatMessage(message));
                }
            }
        }

        public User getInitUser() {
            // Each call builds a new User from initUser, so repeated calls return distinct
            // objects.
            return new User(mDao.initUser);
        }

        public String getReason() {
            return mDao.reason;
        }

        public List<ChatMessage> getMessages() {
            return mMessages;
        }
    }
}
