/*
 * Fetches reference prices for a symbol in a currency. The response binds directly to
 * ExchangePriceReferencesDao, with no signature check, and is wrapped in ExchangePriceReferences.
 * That wrapper turns each market entry into an ExchangePriceReferenceMarket whose price is already
 * formatted for the locale.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ExchangePriceReferenceTask {
    public static void execute(String symbol, String currency,
                               final OnTaskFinishedListener<ExchangePriceReferences> onTaskFinishedListener,
                               Context context) {

        Call<ExchangePriceReferencesDao> call = BtckanClient.getInstance().getApi().exchangePriceReference(symbol, currency);

        DaoConverter<ExchangePriceReferencesDao, ExchangePriceReferences> daoConverter = new DaoConverter<ExchangePriceReferencesDao, ExchangePriceReferences>() {
            @Override
            public ExchangePriceReferences convert(ExchangePriceReferencesDao exchangePriceReferencesDao) throws Exception {
                ExchangePriceReferences exchangePriceReferences = new ExchangePriceReferences(exchangePriceReferencesDao);
                return exchangePriceReferences;
            }
        };

        BtckanClient.enqueue(call, onTaskFinishedListener, context, daoConverter);
    }

    public static class ExchangePriceReferencesDao extends ResultDao {

        /**
         * Parsed with the response, but ExchangePriceReferences exposes only the market list built
         * from markets.
         */
        public static class BkOtcPriceDao {
            public String buy;
            public String sell;
        }

        public static class MarketDao {
            public String id;
            public String name;
            public String price;
        }

        public BkOtcPriceDao bkOtcPrice;
        public List<MarketDao> markets;
    }

    /**
     * Immutable market entry holding id, name and an already-localised price string.
     */
    public static class ExchangePriceReferenceMarket {
        private String mId;
        private String mName;
        private String mPrice;

        public ExchangePriceReferenceMarket(String id, String name, String price) {
            mId = id;
            mName = name;
            mPrice = price;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getPrice() {
            return mPrice;
        }

        /**
         * Renders as name followed by price in parentheses; for example, name "M" and price "100"
         * give "M (100)".
         */
        @Override
        public String toString() {
            return getName() + " (" + getPrice() + ")";
        }
    }

    public static class ExchangePriceReferences {
        private final ExchangePriceReferencesDao mDao;
        private final List<ExchangePriceReferenceMarket> mMarkets = new ArrayList<>();

        public ExchangePriceReferences(ExchangePriceReferencesDao dao) {
            mDao = dao;

            // A null or empty markets list leaves mMarkets empty. Each price is localised with ""
            // as the fallback, and markets keep the server's order.
            if (dao.markets != null && dao.markets.size() > 0) {
                for (int i = 0; i < dao.markets.size(); i++) {
                    ExchangePriceReferencesDao.MarketDao market = dao.markets.get(i);
                    ExchangePriceReferenceMarket mk
                            = new ExchangePriceReferenceMarket(market.id, market.name,
                                                               ConvertUtils.apiDoubleStringToLocalString(market.price, ""));
                    mMarkets.add(mk);
                }
            }

        }

        /**
         * Returns the internal list filled in the constructor, not a copy.
         */
        public List<ExchangePriceReferenceMarket> getReferenceMarkets() {
            return mMarkets;
        }

    }


}
