/*
 * Fetches one chat card by card_id and hands the parsed CommonCardMsgDao to the listener
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.CommonCardMsgDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

public class GetCommonChatCardTask {

    /**
     * card_id goes to getCommonCard unchecked, and the identity converter forwards the parsed
     * result, null included.
     */
    public static void execute(String card_id, OnTaskFinishedListener<CommonCardMsgDao> callback,Context context) {
        Call<CommonCardMsgDao> call;
        call = BtckanClient.getInstance().getApi().getCommonCard(card_id);
        BtckanClient.enqueue(call, callback, context,new DaoConverter<CommonCardMsgDao, CommonCardMsgDao>() {
            @Override
            public CommonCardMsgDao convert(CommonCardMsgDao dao) throws Exception {
                return dao;
            }
        });
    }

}
