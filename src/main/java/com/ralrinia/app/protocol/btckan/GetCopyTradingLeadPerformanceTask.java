/*
 * Requests a lead trader's performance statistics for a given lead ID, timestamp and day count,
 * and passes the parsed object to the listener as is. The response type is read-only: every field
 * is private and exposed only through getters, so callers cannot alter parsed values. It holds
 * summary figures as strings, win and loss counts as ints, a follower list and three KLineBean
 * lists.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.CopyTrader;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetCopyTradingLeadPerformanceTask {
    /**
     * leadId, timestamp and days are forwarded in that order to the statistics API method. Because
     * timestamp is an int, it cannot hold a current epoch time in milliseconds, which exceeds the
     * 32-bit range.
     */
    public static void execute(String leadId, int timestamp, int days, OnTaskFinishedListener<LeadPerformanceDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTradingTraderStatistics(leadId, timestamp, days), listener, context, new DaoConverter<LeadPerformanceDao, LeadPerformanceDao>() {
            @Override
            public LeadPerformanceDao convert(LeadPerformanceDao source) throws Exception {
                return source;
            }
        });
    }

    public static class LeadPerformanceDao extends ResultDao {
        private String todayProfit;         // 今日收益
        private String totalProfit;         // 累计收益
        /**
         * profitRate and profit sit beside todayProfit, totalProfit and totalProfitRate. All are
         * kept as unparsed strings, so any arithmetic needs the caller to parse them first.
         */
        private String profitRate;
        private String profit;
        private String totalProfitRate;     // 累计收益率
        private String winRate;             //总胜率
        private String winAndLoss;
        /**
         * winCount and lossCount are ints, unlike the other counters such as tradeCount and
         * followerNum, which stay strings. They read as 0 when unset.
         */
        private int winCount;            // 盈利次数
        private int lossCount;            // 亏损次数
        private String tradeCount;
        private String followerProfit;      // 跟单收益
        private String positionDuration;    // 平均持仓时间
        private String followerNum;         // 多少个跟单用户
        private String followerLimit;       // 最大跟单用户
        private String positionVolume;      // 跟订持仓量
        private String totalFollowerCount;
        private String followerChangeCount;
        private String followerChangeRate;
        /**
         * The follower list is exposed as getFollowerItems, not getFollower, so search by that
         * name when tracing its use.
         */
        private List<CopyTrader> follower;
        /**
         * profitItems, volumeItems and coinItems are three separate KLineBean series. Each may be
         * null when the response omits it, since no defaults are set.
         */
        private List<KLineBean> profitItems;
        private List<KLineBean> volumeItems;
        private List<KLineBean> coinItems;
        private String unit;

        public String getUnit() {
            return unit;
        }

        public String getTotalProfit() {
            return totalProfit;
        }

        public String getTodayProfit() {
            return todayProfit;
        }

        public String getProfitRate() {
            return profitRate;
        }

        public String getProfit() {
            return profit;
        }

        public String getWinRate() {
            return winRate;
        }

        public String getWinAndLoss() {
            return winAndLoss;
        }

        public int getWinCount() {
            return winCount;
        }

        public int getLossCount() {
            return lossCount;
        }

        public String getTradeCount() {
            return tradeCount;
        }

        public String getFollowerProfit() {
            return followerProfit;
        }

        public String getPositionDuration() {
            return positionDuration;
        }

        public String getFollowerNum() {
            return followerNum;
        }

        public String getFollowerLimit() {
            return followerLimit;
        }

        public String getPositionVolume() {
            return positionVolume;
        }

        public String getTotalFollowerCount() {
            return totalFollowerCount;
        }

        public String getFollowerChangeCount() {
            return followerChangeCount;
        }

        public String getFollowerChangeRate() {
            return followerChangeRate;
        }

        public List<CopyTrader> getFollowerItems() {
            return follower;
        }

        public String getTotalProfitRate() {
            return totalProfitRate;
        }

        public List<KLineBean> getProfitItems() {
            return profitItems;
        }

        public List<KLineBean> getVolumeItems() {
            return volumeItems;
        }

        public List<KLineBean> getCoinItems() {
            return coinItems;
        }
    }
}
