package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads a page of the market alerts of a category, filtered by alert types and coins (each joined
 * by commas).
 */
public class GetMarketStaringTask {

    public static void execute(String category, String types, String coins, int page, int pageSize,
                               OnTaskFinishedListener<MarketStaringDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getMarketStaring(category, types, coins, page, pageSize), listener, context,
                new DaoConverter<MarketStaringDao, MarketStaringDao>() {
                    @Override
                    public MarketStaringDao convert(MarketStaringDao dao) throws Exception {
                        return dao;
                    }
                });
    }

    public static class MarketStaringDao extends ResultDao {
        private List<MarketStaringItem> list;

        public List<MarketStaringItem> getList() {
            return list;
        }
    }

    /**
     * One alert: the market and coin, its type, what changed (as text and as a signed percentage)
     * and when (milliseconds, as a string).
     */
    public static class MarketStaringItem {
        private String market_id;
        private String coin;
        private String type;
        private String change_message;
        private String change_percentage;
        private String time;

        public String getMarket_id() {
            return market_id;
        }

        public String getCoin() {
            return coin;
        }

        public String getType() {
            return type;
        }

        public String getChange_message() {
            return change_message;
        }

        public String getChange_percentage() {
            return change_percentage;
        }

        public String getTime() {
            return time;
        }
    }
}
