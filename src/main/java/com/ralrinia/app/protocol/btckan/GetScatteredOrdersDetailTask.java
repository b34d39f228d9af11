package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads an order that swept small balances into one coin, with each balance swept.
 */
public class GetScatteredOrdersDetailTask {

    public static void execute(String orderId, OnTaskFinishedListener<ScatteredOrderDetailDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getScatteredOrderDetail(orderId), listener, context, new DaoConverter<ScatteredOrderDetailDao, ScatteredOrderDetailDao>() {
            @Override
            public ScatteredOrderDetailDao convert(ScatteredOrderDetailDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static class ScatteredOrderDetailDao extends ResultDao {
        private Order order;
        private List<Detail> details;

        public Order getOrder() {
            return order;
        }

        public List<Detail> getDetails() {
            return details;
        }
    }

    /**
     * The order: what it gave (amount of the coin it swept into, its rate to the chosen fiat), the
     * transfer that brought it in, and when it was made (applyTime, seconds).
     */
    public static class Order {
        private String coinKey;
        private String stdCoin;
        private String stdToken;
        private double amount;
        private double rate;
        private String inTxId;
        private String applyTime;

        public String getCoinKey() {
            return coinKey;
        }

        public String getStdCoin() {
            return stdCoin;
        }

        public String getStdToken() {
            return stdToken;
        }

        public double getAmount() {
            return amount;
        }

        public double getRate() {
            return rate;
        }

        public String getInTxId() {
            return inTxId;
        }

        public String getApplyTime() {
            return applyTime;
        }
    }

    /**
     * One balance swept: its coin, amount and rate to the chosen fiat.
     */
    public static class Detail {
        private String symbol;
        private String amount;
        private double rate;

        public String getSymbol() {
            return symbol;
        }

        public String getAmount() {
            return amount;
        }

        public double getRate() {
            return rate;
        }
    }
}
