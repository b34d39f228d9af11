package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads a page of all markets in the given order, with the change over the period chosen in the
 * settings.
 */
public class GetAllTradingTask {

    public static void execute(int page, String order, OnTaskFinishedListener<AllTradingTicker> listener) {
        int chgType = Config.getInstance().getChgType();
        // The server names the periods: the last 24 hours, the Beijing day, the UTC day.
        String timeZone = chgType == 0 ? "24_hour" : chgType == 1 ? "bj" : "utc";
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getAllTrading(page, order, timeZone), listener, null, new DaoConverter<AllTradingTicker, AllTradingTicker>() {
            @Override
            public AllTradingTicker convert(AllTradingTicker dao) throws Exception {
                return dao;
            }
        });
    }

    public static class AllTradingTicker extends ResultDao {
        private List<Ticker> list;

        public List<Ticker> getList() {
            return list;
        }

        public static class Ticker extends GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean {
        }
    }
}
