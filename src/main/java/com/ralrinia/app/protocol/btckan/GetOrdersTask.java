/*
 * Fetches the asks and bids for the given type together with a base proportion, and passes the
 * response unchanged through the converter to the listener as CommissionOrdersDao.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.OrdersDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * 买卖对应委托单
 */
public class GetOrdersTask {

    public static void execute(String type, OnTaskFinishedListener<CommissionOrdersDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOrders(type), listener, context, new DaoConverter<CommissionOrdersDao, CommissionOrdersDao>() {
            @Override
            public CommissionOrdersDao convert(CommissionOrdersDao ordersDao) throws Exception {
                return ordersDao;
            }
        });
    }

    /**
     * Each field is public and also has a getter, so callers can read it either way.
     * baseProportion is a primitive float, so it keeps the Java default of 0 if it is never set.
     */
    public static class CommissionOrdersDao extends ResultDao {
        /**
         * 基础比例
         */
        public float baseProportion;
        public List<OrdersDao> asks;
        public List<OrdersDao> bids;

        public float getBaseProportion() {
            return baseProportion;
        }

        public List<OrdersDao> getAsks() {
            return asks;
        }

        public List<OrdersDao> getBids() {
            return bids;
        }
    }

}
