package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;

/**
 * Loads a page of the markets by turnover: spot markets for TYPE_MARKET, contracts for
 * TYPE_CONTRACT. The first page is kept in the tribe cache under the type.
 */
public class GetMarketTurnoverTask {

    public static final String TYPE_MARKET = "GetMarketTurnoverTask";
    public static final String TYPE_CONTRACT = "GetContractTurnoverTask";

    public static void execute(final String type, final int page, OnTaskFinishedListener<MarketTurnoverDao> listener, Context context) {
        Call<MarketTurnoverDao> call = TYPE_CONTRACT.equals(type)
                ? BtckanClient.getInstance().getApi().getContractTurnover(page)
                : BtckanClient.getInstance().getApi().getMarketTurnover(page);
        BtckanClient.enqueue(call, listener, context, new DaoConverter<MarketTurnoverDao, MarketTurnoverDao>() {
            @Override
            public MarketTurnoverDao convert(MarketTurnoverDao dao) throws Exception {
                if (page == 1) {
                    BKTribeCacheDBManager.getInstance().insertData(type, new Gson().toJson(dao));
                }
                return dao;
            }
        });
    }

    public static class MarketTurnoverDao extends ResultDao {
        public List<MarketTurnover> list;

        /**
         * A market with its ticker and its turnover (in the market's currency).
         */
        public static class MarketTurnover {
            public String market_id;
            public double turnover;
            public TickerBean ticker;

            public static class TickerBean extends GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean {
            }
        }
    }
}
