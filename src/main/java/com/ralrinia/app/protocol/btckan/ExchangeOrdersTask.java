/*
 * Loads one page of the user's exchange orders for the given status and sub-tab. The server
 * signature is checked, the signed JSON is parsed into ExchangeOrdersDao, and each order DAO is
 * converted to ExchangeOrderBasic. The result is an ExchangeOrders bundle that also carries two
 * to-do counters.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ExchangeOrderBasicDao;
import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.common.dao.TodoStatDao;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeOrderBasic;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ExchangeOrdersTask {
    public static void execute(int status, String authToken, String subTab, int page, String lastOrderId, String locale,
                               final OnTaskFinishedListener<ExchangeOrders> onTaskFinishedListener,
                               Context context) {

        Call<SignedDataDao> call = BtckanClient.getInstance().getApi().exchangeGetOrders(status, authToken, subTab, page, lastOrderId, locale);

        DaoConverter<SignedDataDao, ExchangeOrders> daoConverter = new DaoConverter<SignedDataDao, ExchangeOrders>() {
            @Override
            public ExchangeOrders convert(SignedDataDao signedDataDao) throws Exception {
                SecurityUtils.checkServerSign(signedDataDao);
                ExchangeOrdersDao daos = new Gson().fromJson(signedDataDao.signedData, ExchangeOrdersDao.class);
                List<ExchangeOrderBasic> orders = new ArrayList<ExchangeOrderBasic>();
                // The orders list must be non-null; it is converted one by one in the server's
                // order.
                for (int i = 0; i < daos.orders.size(); i++) {
                    orders.add(new ExchangeOrderBasic(daos.orders.get(i)));
                }
                return new ExchangeOrders(orders, daos.todoStat.order, daos.todoStat.message);
            }

        };

        BtckanClient.enqueue(call, onTaskFinishedListener, context, daoConverter);
    }

    /**
     * Result holder; getOrders returns the list built by the converter, not a copy.
     */
    public static class ExchangeOrders {
        private List<ExchangeOrderBasic> mOrders;
        private int mOrderCount;
        private int mMessageCount;

        public ExchangeOrders(List<ExchangeOrderBasic> orders, int orderCount, int messageCount) {
            mOrders = orders;
            mOrderCount = orderCount;
            mMessageCount = messageCount;
        }

        public List<ExchangeOrderBasic> getOrders() {
            return mOrders;
        }

        public int getOrderCount() {
            return mOrderCount;
        }

        public int getMessageCount() {
            return mMessageCount;
        }
    }

    public static class ExchangeOrdersDao {
        public List<ExchangeOrderBasicDao> orders;
        public TodoStatDao todoStat;
    }


}
