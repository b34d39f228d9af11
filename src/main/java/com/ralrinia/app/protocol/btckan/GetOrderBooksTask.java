/*
 * Fetches the buy and sell order book for the given type and payment mode and passes it, unchanged
 * by the converter, to the listener. OrderBooksDao holds the ask and bid lists with a proportion
 * for each, plus contract details and a max step.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.OrdersDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 买卖对应委托单
 */
public class GetOrderBooksTask {

    public static void execute(String type, String paymentMode, OnTaskFinishedListener<OrderBooksDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOrderBooks(type, paymentMode), listener, context, new DaoConverter<OrderBooksDao, OrderBooksDao>() {
            @Override
            public OrderBooksDao convert(OrderBooksDao ordersDao) throws Exception {
                return ordersDao;
            }
        });
    }

    public static class OrderBooksDao extends ResultDao {

        /**
         * The SerializedName annotations map the snake_case response keys contract_site,
         * contract_id and max_step onto these camelCase fields. The remaining fields are matched
         * by their own names, so renaming one changes which key fills it.
         */
        @SerializedName("contract_site")
        public String contractSite;

        @SerializedName("contract_id")
        public String contractId;

        @SerializedName("max_step")
        public String maxStep;

        public float asksProportion;

        public float bidsProportion;

        public List<OrdersDao> asks;

        public List<OrdersDao> bids;
    }

}
