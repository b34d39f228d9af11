package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TickerBean;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;

/**
 * Loads a page of markets by market value (TYPE_MARKET_CAP) or of exchanges by the value they
 * trade (TYPE_EXCHANGE_CAP), sorted by orderBy in direction (null for the server's default). The
 * first page is kept in the tribe cache under the type.
 */
public class GetMarketValueTask {

    public static final String TYPE_MARKET_CAP = "GetMarketValueTask_Market_Cap";
    public static final String TYPE_EXCHANGE_CAP = "GetMarketValueTask_Exchange_Cap";

    public static void execute(final String type, final int page, int pageSize, String orderBy, String direction,
                               OnTaskFinishedListener<MarketValue> listener) {
        Call<MarketValue> call = TYPE_MARKET_CAP.equals(type)
                ? BtckanClient.getInstance().getApi().getMarketValue(page, pageSize, orderBy, direction)
                : BtckanClient.getInstance().getApi().getExchangeCaps(page, pageSize, orderBy, direction);
        BtckanClient.enqueue(call, listener, null, new DaoConverter<MarketValue, MarketValue>() {
            @Override
            public MarketValue convert(MarketValue dao) throws Exception {
                if (page == 1) {
                    BKTribeCacheDBManager.getInstance().insertData(type, new Gson().toJson(dao));
                }
                return dao;
            }
        });
    }

    public static class MarketValue extends ResultDao {
        private List<CapsBean> caps;

        public List<CapsBean> getCaps() {
            return caps;
        }

        /**
         * A market with its value (in USD) and its ticker; exception is set by the server when the
         * price is not to be trusted.
         */
        public static class CapsBean {
            private String market_id;
            private double cap;
            private boolean exception;
            private TickerBean ticker;

            public String getMarket_id() {
                return market_id;
            }

            public double getCap() {
                return cap;
            }

            public boolean isException() {
                return exception;
            }

            public TickerBean getTicker() {
                return ticker;
            }
        }
    }
}
