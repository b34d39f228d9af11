/*
 * Fetches a single chat message by session id, message id and user id. The reply is parsed into
 * MsgDao and passed to the listener unchanged; MsgDao only adds the message object to the base
 * result.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class BKChatGetMsgByIdTask {
    public static void execute(String sessionId, String msgId, String userId,
                               OnTaskFinishedListener<MsgDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getMsgById(sessionId,msgId,userId),
                onTaskFinishedListener, context, new DaoConverter<MsgDao, MsgDao>() {
                    @Override
                    public MsgDao convert(MsgDao data) throws Exception {
                        return data;
                    }
                });
    }

    public static class MsgDao extends ResultDao {

        public BkChatMsgDao getMsg() {
            return msg;
        }

        /**
         * This field is public and is also exposed through getMsg. It stays null when the response
         * has no message, so callers should check before they use it.
         */
        public BkChatMsgDao msg;
    }
}
