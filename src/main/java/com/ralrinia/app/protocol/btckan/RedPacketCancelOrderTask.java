/*
 * Cancels a red packet order by its order_id through cancelRedPacketOrder and hands the server's
 * ResultDao to the listener unchanged. No body is built; the id is passed straight to the API
 * call.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

public class RedPacketCancelOrderTask {
    /**
     * 取消红包
     */
    public static void execute(String order_id, OnTaskFinishedListener<ResultDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().cancelRedPacketOrder(order_id), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao resultDao) throws Exception {
                return resultDao;
            }
        });
    }
}
