/*
 * Loads a user's trader profile for one currency. The response arrives as a SignedDataDao; the
 * converter checks the server signature first, then parses the signedData JSON with Gson into an
 * ExchangeTraderInfoDao and wraps it in ExchangeTraderInfo, which the listener receives. The
 * wrapper builds its strategy list once in the constructor, while its other getters read the DAO
 * on each call.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.CurrencyConfigDao;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangeTraderCurrencyStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeTraderCurrencyStrategy;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ExchangeTraderInfoTask {

    public static void execute(int userId, String currencyCode, OnTaskFinishedListener<ExchangeTraderInfo> listener) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeTraderInfo(userId, currencyCode), listener, null,
                new DaoConverter<SignedDataDao, ExchangeTraderInfo>() {
                    @Override
                    public ExchangeTraderInfo convert(SignedDataDao signedDao) throws Exception {
                        // Runs before parsing, so the payload is read only if the signature check
                        // returns normally; an exception from it propagates out of convert.
                        SecurityUtils.checkServerSign(signedDao);
                        ExchangeTraderInfoDao dao = new Gson().fromJson(signedDao.signedData, ExchangeTraderInfoDao.class);
                        return new ExchangeTraderInfo(dao);
                    }
                });
    }

    public static class ExchangeTraderInfo {
        private ExchangeTraderInfoDao mDao;
        private List<ExchangeTraderCurrencyStrategy> mCurrencies = new ArrayList<>();
        /**
         * When traderInfo or its currencies list is null or empty, mCurrencies stays an empty
         * list, never null; otherwise each entry becomes an ExchangeTraderCurrencyStrategy in the
         * same order.
         */
        public ExchangeTraderInfo(ExchangeTraderInfoDao dao) {
            mDao = dao;
            if (mDao.traderInfo != null) {
                if (mDao.traderInfo.currencies != null && mDao.traderInfo.currencies.size() > 0) {
                    for (int i = 0;  i < mDao.traderInfo.currencies.size(); ++i) {
                        mCurrencies.add(new ExchangeTraderCurrencyStrategy(mDao.traderInfo.currencies.get(i)));
                    }
                }
            }
        }

        public String getRatingString() {
            return FormatUtils.formatRating(getRating());
        }

        /**
         * Only the exact string "-1" means no rating; this and the other traderInfo getters
         * dereference it directly, so they need isTrader() to be true.
         */
        public boolean isRatingAvailable() {
            return !mDao.traderInfo.rate.equals("-1");
        }

        public float getRating() {
            // Parses the rate with 0 as the fallback and narrows it to float, so "4.5" gives 4.5f.
            return ConvertUtils.apiDoubleStringToDouble(mDao.traderInfo.rate, 0.).floatValue();
        }

        public String getOrderAmount() {
            return mDao.traderInfo.tradeStat.orderAmount;
        }

        public String getBtcAmount() {
            return ConvertUtils.apiDoubleStringToLocalString(mDao.traderInfo.tradeStat.btcAmount, "");
        }

        public String getFee() {
            return mDao.traderInfo.feeRatio;
        }

        public String getTipText() {
            // Tip text and link read mDao.tip directly, so the response must contain a tip.
            return mDao.tip.text;
        }

        public String getTipLink() {
            return mDao.tip.url;
        }

        public List<ExchangeTraderCurrencyStrategy> getCurrencies() {
            return mCurrencies;
        }

        /**
         * A response without traderInfo means the user is not a trader.
         */
        public boolean isTrader() {
            return mDao.traderInfo != null;
        }
    }

    /**
     * Plain fields that Gson fills from the signed JSON, so their names must match its keys.
     */
    public static class ExchangeTraderInfoDao {
        public long tonce;
        public TipDao tip;
        public TraderInfoDao traderInfo;

        public static class TipDao {
            public String text;
            public String url;
        }

        public static class TraderInfoDao {
            public String feeRatio;
            public String rate;
            public List<CurrenciesDao> currencies;
            public TradeStatDao tradeStat;

            public static class CurrenciesDao {
                public String currencyCode;
                public ExchangeTraderCurrencyStrategyDao currencyStrategy;
                public CurrencyConfigDao config;
                public TradeStatDao stat;
            }

            public static class TradeStatDao {
                public String orderAmount;
                public String btcAmount;
            }
        }
    }
}
