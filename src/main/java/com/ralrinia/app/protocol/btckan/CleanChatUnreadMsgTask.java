/*
 * Sends a body-less request to clear unread chat messages and passes the ResultDao to the listener
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class CleanChatUnreadMsgTask {
    public static void execute(final OnTaskFinishedListener<ResultDao> listener, Context owner) {
        // The request has no parameters, so the server alone decides whose messages are cleared.
        Call<ResultDao> call = BtckanClient.getInstance().getApi().cleanUnreadMsg();
        BtckanClient.enqueue(call, listener, owner, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao result) throws Exception {
                return result;
            }
        });
    }

}
