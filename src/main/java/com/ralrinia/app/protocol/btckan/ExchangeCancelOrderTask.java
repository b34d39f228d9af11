/*
 * Cancels an exchange order through signed API call 3100. The coin, the order id and a
 * CancelReasonDao holding the reason id and text go into an EntryList, SecurityUtils signs it
 * together with debugInfo into the body, and BtckanClient queues the call with the coin also
 * passed on its own; the Void listener gets no payload.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.EntryList;
import com.ralrinia.app.util.SecurityUtils;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 调用接口3100，取消订单
 */

public class ExchangeCancelOrderTask {

    public static void execute(String orderId
                                , String reasonId
                                , String reasonDesc
                                , String debugInfo
                                , String coin
                                , OnTaskFinishedListener<Void> listener
                                , Context context) {

        EntryList entries = new EntryList()
                .add("coin", coin)
                .add("orderId", orderId)
                .add("reason", new CancelReasonDao(reasonId, reasonDesc));
        RequestBody body = SecurityUtils.makeSignedRequestBody(3100, entries, debugInfo);

        Call<ResultDao> call = BtckanClient.getInstance().getApi().exchangeCancelOrder(coin, body);
        BtckanClient.enqueue(call, listener, context, null);
    }

    /**
     * Holder placed under the "reason" key; it has no getters and serves only as request data.
     */
    public static class CancelReasonDao {

        private String id;
        private String desc;

        public CancelReasonDao(String id, String desc) {

            this.id = id;
            this.desc = desc;
        }
    }
}
