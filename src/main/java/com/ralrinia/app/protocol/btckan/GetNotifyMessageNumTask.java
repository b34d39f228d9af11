/*
 * Requests data from getNotifyMessageNum and passes the parsed MsgCenterUnReadDao to the listener
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetNotifyMessageNumTask {

    public static void execute(final OnTaskFinishedListener<MsgCenterUnReadDao> taskFinished, Context context) {
        Call<MsgCenterUnReadDao> call = BtckanClient.getInstance().getApi().getNotifyMessageNum();
        // The converter only returns its input. No cache or store update happens here, unlike in
        // the session and category tasks.
        BtckanClient.enqueue(call, taskFinished, context, new DaoConverter<MsgCenterUnReadDao, MsgCenterUnReadDao>() {
            @Override
            public MsgCenterUnReadDao convert(MsgCenterUnReadDao source) throws Exception {
                return source;
            }
        });
    }


}
