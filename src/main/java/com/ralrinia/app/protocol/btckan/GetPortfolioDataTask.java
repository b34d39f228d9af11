/*
 * Requests portfolio statistics for one currency and one contract type and passes the reply to the
 * listener unchanged. The reply carries three rate figures as strings and three separate series of
 * KLineBean points.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * function: 从后台获取投资组合的资产相关的信息
 */

public class GetPortfolioDataTask {


    /**
     * currency and contract_type go straight to getPortfolioStatistics with no checks here, and
     * the converter returns the parsed DAO as is.
     */
    public static void execute(String currency, int contract_type, OnTaskFinishedListener<PortfolioDataDao> l, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getPortfolioStatistics(currency, contract_type), l, context, new DaoConverter<PortfolioDataDao, PortfolioDataDao>() {
            @Override
            public PortfolioDataDao convert(PortfolioDataDao tDao) throws Exception {
                return tDao;
            }
        });
    }

    /**
     * Fields are filled by name from the reply, so their names must match the reply's keys. The
     * getters only read them and never compute anything.
     */
    public static class PortfolioDataDao extends ResultDao {
        /**
         * The rates are kept as strings, exactly as received, so a caller must parse them to do
         * arithmetic.
         */
        private String profit_rate;
        private String profit_rate_30_days;
        private String max_drawdown;
        /**
         * Three KLineBean series, read from the keys items, months and assets.
         */
        private List<KLineBean> items;
        private List<KLineBean> months;
        private List<KLineBean> assets;

        public String getProfit_rate() {
            return profit_rate;
        }

        public String getProfitRate30Days() {
            return profit_rate_30_days;
        }

        public String getMaxDrawdown() {
            return max_drawdown;
        }

        public List<KLineBean> getItems() {
            return items;
        }

        public List<KLineBean> getMonths() {
            return months;
        }

        public List<KLineBean> getAssets() {
            return assets;
        }

    }
}
