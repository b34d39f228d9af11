/*
 * Fetches a page of balance-history entries for the asset overview for a coin and passes the
 * response unchanged to the listener. OverviewBalanceHistoryDao carries the page's items along
 * with a before marker, a size and an AssetsRate. Each OverviewBalanceBean keeps amount, price and
 * total as strings and also offers double accessors that convert them through ConvertUtils.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.AssetsRate;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 资产概览账户余额更新历史
 */
public class GetOverviewBalanceHistoryTask {

    /**
     * beforeId, lastId and lastTs are forwarded as given to getOverviewBalanceHistory. This task
     * stores none of them between calls, so the caller must supply them on every request.
     */
    public static void execute(String beforeId, String lastId, String lastTs, String coin, OnTaskFinishedListener<OverviewBalanceHistoryDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getOverviewBalanceHistory(beforeId,lastId,lastTs,coin), listener, context, new DaoConverter<OverviewBalanceHistoryDao, OverviewBalanceHistoryDao>() {
            @Override
            public OverviewBalanceHistoryDao convert(OverviewBalanceHistoryDao balanceHistoryDao) throws Exception {
                return balanceHistoryDao;
            }
        });
    }

    public static class OverviewBalanceHistoryDao extends ResultDao{

        private String before;

        private int size;

        private AssetsRate rate;

        private List<OverviewBalanceBean> items;

        public String getBefore() {
            return before;
        }

        public int getSize() {
            return size;
        }

        public AssetsRate getRate() {
            return rate;
        }

        public List<OverviewBalanceBean> getItems() {
            return items;
        }
    }

    /**
     * Implements Serializable, so every field must stay a serializable type; all current fields
     * are strings or primitives.
     */
    public static class OverviewBalanceBean implements Serializable {
        private String id;
        /**
         * 交易币种
         */
        private String title;

        private String description;
        /**
         * 交易币种ID
         */
        private int coin;

        private int token;

        private String amount;

        private int decimal;

        private String price;

        private String total;

        /**
         * Kept under the response's snake_case name and read through getUpdateTime().
         */
        private long update_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public int getCoin() {
            return coin;
        }

        public int getToken() {
            return token;
        }

        public String getAmount() {
            return amount;
        }

        public int getDecimal() {
            return decimal;
        }

        /**
         * Converts the string amount to a double through ConvertUtils.stringToDouble, passing 0 as
         * its default argument. getPriceDouble and getTotalDouble apply the same conversion to
         * price and total.
         */
        public double getAmountDouble() {
            return ConvertUtils.stringToDouble(amount, 0);
        }

        public String getPrice() {
            return price;
        }

        public double getPriceDouble() {
            return ConvertUtils.stringToDouble(price, 0);
        }

        public String getTotal() {
            return total;
        }

        public double getTotalDouble() {
            return ConvertUtils.stringToDouble(total, 0);
        }

        public long getUpdateTime() {
            return update_time;
        }
    }
}
