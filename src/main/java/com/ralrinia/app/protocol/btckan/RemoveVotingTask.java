/*
 * Withdraws a like from a weibo post by passing weibo_id straight into the removeVoting API call.
 * No request body is built, and the reply goes to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class RemoveVotingTask {

    /**
     * 取消点赞
     */
    public static void execute(String weibo_id, OnTaskFinishedListener<ResultDao> onTaskFinishedListener, Context context) {
        BtckanClient client = BtckanClient.getInstance();

        BtckanClient.enqueue(client.getApi().removeVoting(weibo_id), onTaskFinishedListener, context, new DaoConverter<ResultDao, ResultDao>(){
            public ResultDao convert(ResultDao data){
                return data;
            }});
    }

}
