/*
 * Sends a recover request for the customer-service group chat of one session through
 * recoverCsGroupChat, and passes the ResultDao reply to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class BKRecoverCSChatMsgTask {
    public static void execute(String sessionId,
                               OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {
        // sessionId is passed as given. No body or signature is built, and the plain ResultDao
        // reply goes straight to the listener.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().recoverCsGroupChat(sessionId),
                onTaskFinishedListener, context, new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao data) throws Exception {
                        return data;
                    }
                });
    }


}
