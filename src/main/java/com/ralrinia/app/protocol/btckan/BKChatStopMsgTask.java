/*
 * Asks the server to stop message msgId in session sessionId through the stopMsg endpoint. The
 * ResultDao reply is passed to the listener unchanged. Both ids go to the API as given, with no
 * request body and no signing.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class BKChatStopMsgTask {
    public static void execute(String sessionId, String msgId,
                               OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().stopMsg(sessionId,msgId),
                onTaskFinishedListener, context, new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao data) throws Exception {
                        return data;
                    }
                });
    }
}
