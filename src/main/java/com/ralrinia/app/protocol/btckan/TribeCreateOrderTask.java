/*
 * Creates a payment order for a tribe item. The row id, type and pay amount, currency, pay type
 * and pay token go into a snake_case JSON body via PostDao and are posted through
 * createTribeOrder. The reply is parsed into TribeCreateOrderDao and handed unchanged to the
 * listener by BtckanClient.enqueue. All six request values are strings and are sent exactly as
 * given.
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

public class TribeCreateOrderTask {

    public static void execute(String row_id,
                        String type,
                        String payAmount,
                        String payCurrency,
                        String payType,
                        String payToken,
                        OnTaskFinishedListener<TribeCreateOrderDao> listener,
                        Context context) {

        // The arguments follow the PostDao constructor order. All six are String, so swapping two
        // would compile and send wrong keys without any error.
        PostDao createOrderDao = new PostDao(row_id, type, payAmount, payCurrency, payType, payToken);
        String jsonCreateOrder = new Gson().toJson(createOrderDao);
        RequestBody requestCreateOrder = RequestBody.create(MediaType.parse("application/json"), jsonCreateOrder);
        Call<TribeCreateOrderDao> getSiteSel = BtckanClient.getInstance().getApi().createTribeOrder(requestCreateOrder);
        BtckanClient.enqueue(getSiteSel, listener, context, new DaoConverter<TribeCreateOrderDao, TribeCreateOrderDao>() {
            @Override
            public TribeCreateOrderDao convert(TribeCreateOrderDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Gson reads these private fields by reflection, and their names become the JSON keys.
     */
    public static class PostDao {
        private String row_id;
        private String type;
        private String pay_amount;
        private String pay_currency;
        private String pay_type;
        private String pay_token;

        public PostDao(String row_id, String type, String pay_amount, String pay_currency, String pay_type, String pay_token) {
            this.row_id = row_id;
            this.type = type;
            this.pay_amount = pay_amount;
            this.pay_currency = pay_currency;
            this.pay_type = pay_type;
            this.pay_token = pay_token;
        }
    }

    /**
     * Order reply, Serializable so it can be placed in an Intent or Bundle extra.
     */
    public static class TribeCreateOrderDao extends ResultDao implements Serializable {
        /**
         * success has its own getter and setter in this class.
         */
        private int success;
        /**
         * orderNo is an int here, while TransferCreateOrderDao holds its orderNo as a String.
         */
        private int orderNo;
        private String amount;
        private String businessUserId;
        private String appName;
        private String orderDescription;
        private String appUId;
        /**
         * prepayId has both a getter and a setter, like most fields of this class.
         */
        private String prepayId;
        /**
         * coin and token are ints and, like amount, have getters but no setters.
         */
        private int coin;
        private int token;

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getOrderDescription() {
            return orderDescription;
        }

        public void setOrderDescription(String orderDescription) {
            this.orderDescription = orderDescription;
        }

        public String getAppUId() {
            return appUId;
        }

        public void setAppUId(String appUId) {
            this.appUId = appUId;
        }

        public int getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }

        public String getBusinessUserId() {
            return businessUserId;
        }

        public void setBusinessUserId(String businessUserId) {
            this.businessUserId = businessUserId;
        }

        public int getSuccess() {
            return success;
        }

        public void setSuccess(int success) {
            this.success = success;
        }

        public int getCoin() {
            return coin;
        }

        public int getToken() {
            return this.token;
        }

        public String getAmount() {
            return this.amount;
        }
    }
}
