/*
 * Creates a red packet order. The caller's RedPacketParamsDao is serialized whole with Gson into a
 * JSON body and posted to createRedPacketOrder. The reply is typed as RedPacketCreateOrderDao, a
 * ResultDao subclass that adds order, payment and red packet fields, and it reaches the listener
 * through an identity converter.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.RedPacketParamsDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.io.Serializable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RedPacketCreateOrderTask {
    /**
     * 创建红包订单
     */
    public static void execute(RedPacketParamsDao paramsDao, OnTaskFinishedListener<RedPacketCreateOrderDao> listener, Context context) {
        Gson gson = new Gson();
        // Nothing is validated here. Whatever RedPacketParamsDao holds is sent, except null
        // fields, which Gson drops by default.
        String json = gson.toJson(paramsDao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().createRedPacketOrder(body), listener, context, new DaoConverter<RedPacketCreateOrderDao, RedPacketCreateOrderDao>() {
            @Override
            public RedPacketCreateOrderDao convert(RedPacketCreateOrderDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * It is both a ResultDao and Serializable, so the whole reply, status included, can be kept or
     * passed as one object. The fields mix order data (orderNo, prepayId, appUId, businessUserId)
     * with red packet data (type, reason, coin, token, amount, remark, red_id).
     */
    public static class RedPacketCreateOrderDao extends ResultDao implements Serializable {
        private String url;  // 链接,
        private int type;  // 发包类型,
        private int reason;  // 原因,
        private String coin;  // 币种,
        private String token;  // token,
        private String amount;  // 发包数量,
        private String remark;  // 备注,
        /**
         * orderNo is an int, unlike the other ids here, which are Strings, so an order number
         * above Integer.MAX_VALUE would not fit.
         */
        private int orderNo; // 订单号
        private String appUId;// 用户Id
        private String orderDescription;// 订单描述
        private String appName;// 应用名
        private String prepayId; // 预支付id
        /**
         * Compare this to 1. Any other value, including the int default 0, means the balance is
         * not refreshed.
         */
        private int success; // 1为冲币成功是刷新余额
        private String businessUserId; // 业务用户id
        private String red_id;//抢红包时返回的redId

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

        public void setRed_id(String red_id) {
            this.red_id = red_id;
        }

        public String getRed_id() {
            return red_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * type, reason, coin, token, amount and remark have getters but no setters, so nothing in
         * this class can change them after they are filled.
         */
        public int getType() {
            return type;
        }

        public int getReason() {
            return reason;
        }

        public String getCoin() {
            return coin;
        }

        public String getToken() {
            return token;
        }

        public String getAmount() {
            return amount;
        }

        public String getRemark() {
            return remark;
        }
    }
}
