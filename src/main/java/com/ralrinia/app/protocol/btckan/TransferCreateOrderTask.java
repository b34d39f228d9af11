/*
 * Creates a transfer order. The amount, coin, token and remark are written into a JSON body with
 * Gson and posted through the Btckan API, and the type picks the endpoint. The reply is parsed
 * into TransferCreateOrderDao and passed to the listener unchanged through BtckanClient.enqueue.
 * The chosen Retrofit call is kept in the static field call, so it can still be reached after
 * execute returns, and each later execute with a known type overwrites it.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class TransferCreateOrderTask {

    /**
     * Shared by all invocations. It holds the last call built by execute and is assigned only when
     * the type matches one of the two cases.
     */
    public static Call<TransferCreateOrderDao> call=null;

    public static void execute(String type,
                        String amount,
                        String coin,
                        String token,
                        String remark,
                        OnTaskFinishedListener<TransferCreateOrderDao> listener,
                        Context context) {
        // Gson writes the private fields under their own names, so amount, coin, token and remark
        // become the JSON keys of the request.
        PostDao createOrderDao = new PostDao(amount, coin, token, remark);
        String jsonAppGroup = new Gson().toJson(createOrderDao);
        RequestBody requestAppGroup = RequestBody.create(MediaType.parse("application/json"), jsonAppGroup);
        // Only "wallet_to_exchange" and "wallet_to_otc" select an endpoint. Any other type leaves
        // call as it was.
        switch (type){
            case "wallet_to_exchange":
                call = BtckanClient.getInstance().getApi().createTransferOrder(requestAppGroup);
                break;
            case "wallet_to_otc":
                call = BtckanClient.getInstance().getApi().createTransferWalletToOTCOrder(requestAppGroup);
                break;
        }
        // While call is still null, nothing is sent and the listener is never called.
        if (call == null){
            return;
        }

        // The converter passes its input straight through, so the listener gets the parsed object
        // exactly as the server returned it.
        BtckanClient.enqueue(call, listener, context, new DaoConverter<TransferCreateOrderDao, TransferCreateOrderDao>() {
            @Override
            public TransferCreateOrderDao convert(TransferCreateOrderDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class PostDao {
        private String amount;
        private String coin;
        private String token;
        private String remark;

        public PostDao(String amount, String coin, String token, String remark) {
            this.amount = amount;
            this.coin = coin;
            this.token = token;
            this.remark = remark;
        }
    }

    /**
     * Reply of the create-order request. It is Serializable, so it can be put into an Intent or
     * Bundle extra, and it is read only through the getters below.
     */
    public static class TransferCreateOrderDao extends ResultDao implements Serializable {
        private String appUId;
        private String orderNo;
        private int type;
        private int reason;
        private String payId;
        private String businessAccountId;

        public TransferCreateOrderDao(String appUId, String orderNo, int type, int reason, String payId, String businessAccountId) {
            this.appUId = appUId;
            this.orderNo = orderNo;
            this.type = type;
            this.reason = reason;
            this.payId = payId;
            this.businessAccountId = businessAccountId;
        }

        public String getAppUId() {
            return appUId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public int getType() {
            return type;
        }

        public int getReason() {
            return reason;
        }

        public String getPayId() {
            return payId;
        }

        public String getBusinessAccountId() {
            return businessAccountId;
        }
    }
}
