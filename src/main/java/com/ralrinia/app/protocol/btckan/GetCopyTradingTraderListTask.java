/*
 * Requests a sorted page of lead traders and passes the parsed result to the listener as is.
 * Callers pick the sort key from the five string constants and also pass before and size; all
 * three go to the API method in that order. The response echoes sort, before and size as strings
 * and holds a list of read-only trader entries. Each entry has profit, win-rate and follower
 * fields and a KLineBean series.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class GetCopyTradingTraderListTask {
    /**
     * With SOURCE retention, this marker is dropped at compile time. It declares no allowed
     * values, so nothing in the shown code enforces that sortType is one of the constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TraderSortType {}
    /**
     * Sort keys sent as the sortType argument; for example, PROFIT sends the string "profit".
     */
    public static final String PROFIT_RATE = "profitRate";
    public static final String PROFIT = "profit";
    public static final String DEFAULT = "default";
    public static final String FOLLOWER_NUM = "followerNum";
    public static final String WIN_RATE = "winRate";

    public static void execute (@TraderSortType String sortType, String before, int size, OnTaskFinishedListener<CopyTradingTraderListDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTradingTraderList(sortType, before, size), listener, context, new DaoConverter<CopyTradingTraderListDao, CopyTradingTraderListDao>() {
            @Override
            public CopyTradingTraderListDao convert(CopyTradingTraderListDao source) throws Exception {
                return source;
            }
        });
    }

    public static class CopyTradingTraderListDao extends ResultDao {
        private String sort;
        private String before;
        /**
         * size comes back as a String even though execute sends an int, so parse it before using
         * it as a number.
         */
        private String size;
        private List<CopyTradingTraderEntity> items;

        public String getSort() {
            return sort;
        }

        public String getBefore() {
            return before;
        }

        public String getSize() {
            return size;
        }

        public List<CopyTradingTraderEntity> getItems() {
            return items;
        }

        /**
         * Each trader row can't be changed from outside: its fields are private and only getters
         * exist. All numeric values, such as latestProfit and totalWinRate, stay strings.
         */
        public static final class CopyTradingTraderEntity {
            private String id;
            private String status;
            private String userId;
            private String nickname; // leadTraderName
            private String avatar; // leadTraderAvatar
            private String unit;

            private String latestDay;       // 最近一天收益日期
            private String latestProfit;    // 最近一天收益额
            private String latestProfitRate;    // 最近一天收益率
            private String totalWinRate; // 胜率
            private String totalFollowerUsers;
            private List<KLineBean> profitItems;

            public String getId() {
                return id;
            }

            public String getStatus() {
                return status;
            }

            public String getUserId() {
                return userId;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getUnit() {
                return unit;
            }

            public String getLatestDay() {
                return latestDay;
            }

            public String getLatestProfit() {
                return latestProfit;
            }

            public String getLatestProfitRate() {
                return latestProfitRate;
            }

            public String getTotalWinRate() {
                return totalWinRate;
            }

            public String getTotalFollowerUsers() {
                return totalFollowerUsers;
            }

            public List<KLineBean> getProfitItems() {
                return profitItems;
            }
        }
    }
}
