/*
 * Sends a resolve request for the customer-service group chat of one session through
 * resolveCsGroupChat, passing sessionId and cs as given. The ResultDao reply goes to the listener
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class BKResolveCSChatMsgTask {
    public static void execute(String sessionId,String cs,
                               OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {
        // Neither argument is checked here, so null or empty values go to the server as they are.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().resolveCsGroupChat(sessionId,cs),
                onTaskFinishedListener, context, new DaoConverter<ResultDao, ResultDao>() {
                    @Override
                    public ResultDao convert(ResultDao data) throws Exception {
                        return data;
                    }
                });
    }


}
