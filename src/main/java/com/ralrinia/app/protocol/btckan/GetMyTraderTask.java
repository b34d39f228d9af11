/*
 * Fetches one page of the traders the user follows in copy trading, sorted by the given value, and
 * passes the parsed MyTraderDao to the listener unchanged. Each MyTraderEntity describes one
 * followed trader. The page also carries a profit-share tip text and a before value.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetMyTraderTask {

    public static void execute(int page, String sort, OnTaskFinishedListener<MyTraderDao> taskFinished, Context context) {
        Call<MyTraderDao> call = BtckanClient.getInstance().getApi().getCopyTradingMyTrader(page, sort);
        BtckanClient.enqueue(call, taskFinished, context, new DaoConverter<MyTraderDao, MyTraderDao>() {
            @Override
            public MyTraderDao convert(MyTraderDao source) throws Exception {
                return source;
            }
        });

    }

    /**
     * A read-only view of one trader. Its fields have getters but no setters, so only parsing the
     * response fills them, and profit, amount and profitShare are kept as strings.
     */
    public static class MyTraderEntity {
        private int id;
        private String userId;
        private String avatar;
        private String nickname;
        private String profit;
        private String amount;
        private String coin;
        private String profitShare;
        private long followTime;
        private int totalFollowerCount;

        public String getCoin() {
            return coin;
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

        public String getProfit() {
            return profit;
        }

        public int getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public String getProfitShare() {
            return profitShare;
        }

        public long getFollowTime() {
            return followTime;
        }

        public int getTotalFollowerCount() {
            return totalFollowerCount;
        }
    }

    /**
     * Holds the page of trader entries plus the two strings returned alongside it.
     */
    public static class MyTraderDao extends ResultDao {
        private List<MyTraderEntity> items;
        private String profitShareTips;
        private String before;

        public List<MyTraderEntity> getItems() {
            return items;
        }

        public String getProfitShareTips() {
            return profitShareTips;
        }

        public String getBefore() {
            return before;
        }
    }

}
