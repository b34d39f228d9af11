package com.ralrinia.app.protocol.btckan;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.cache.CacheManager;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * Loads the gainers (sort 1) or losers (sort 2) over the change period chosen in the settings, and
 * keeps each answer in CacheManager under the key of its sort.
 */
public class GetMarketRankListTask {

    public static final int SORT_UP = 1;
    public static final int SORT_DOWN = 2;

    public static String getCacheKey(int sort) {
        return sort == SORT_DOWN ? "GetMarketRankListTask_Down" : "GetMarketRankListTask_Up";
    }

    public static void execute(final int sort, OnTaskFinishedListener<MarketRankListDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getMarketIntegrativeRank(sort, timeZone()), listener, context, new DaoConverter<MarketRankListDao, MarketRankListDao>() {
            @Override
            public MarketRankListDao convert(MarketRankListDao dao) throws Exception {
                CacheManager.getInstance().put(getCacheKey(sort), new Gson().toJson(dao));
                return dao;
            }
        });
    }

    /**
     * The change period of the settings as the server names it: 0 the last 24 hours, 1 the
     * Beijing day, anything else the UTC day.
     */
    private static String timeZone() {
        int chgType = Config.getInstance().getChgType();
        if (chgType == 0) {
            return "24_hour";
        } else if (chgType == 1) {
            return "bj";
        }
        return "utc";
    }

    public static class MarketRankListDao extends ResultDao {
        public List<TickerBean> list;

        /**
         * A ranked market. Besides the ticker it gives the row its texts: the pair and its coin
         * name from the market config ("- -" without one), the price in the preferred fiat currency
         * and in the market's own, and the change over the chosen period with its badge.
         */
        public static class TickerBean extends GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean {
            private MarketPairConfig config() {
                return BKMarketConfigDBManager.getInstance().getMarketAndCoin(getId());
            }

            public String getCoin() {
                MarketPairConfig config = config();
                return config == null ? "- -" : config.getMarketCoin();
            }

            public String getCoinName() {
                MarketPairConfig config = config();
                return config == null || config.getCoin() == null ? "- -" : config.getCoin().getCoinName();
            }

            private String fiatPrice() {
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    return CurrencyType.CNY.getSymbol() + " " + FormatUtils.formatToFixLengthString_ticker(getLast() / RateUtil.getRate(getId()) * RateUtil.getRate_CNY(getId()), 7, 6);
                }
                return CurrencyType.USD.getSymbol() + FormatUtils.formatToFixLengthString_ticker(getLast() / RateUtil.getRate(getId()) * RateUtil.getRate_USD(getId()), 7, 6);
            }

            private String marketPrice(MarketPairConfig config) {
                return CurrencyType.fromCurrency(config.getMarketCurrency()).getSymbol() + FormatUtils.formatToFixLengthString_ticker(getLast(), 7, 6);
            }

            /**
             * The main price: in fiat when the location type is 0, else in the market's currency.
             */
            public String getPrice() {
                MarketPairConfig config = config();
                if (config == null) {
                    return "- -";
                }
                return Config.getInstance().getLocationType() == 0 ? fiatPrice() : marketPrice(config);
            }

            public String getOriginalPrice() {
                MarketPairConfig config = config();
                if (config == null) {
                    return "- -";
                }
                return Config.getInstance().getLocationType() == 0 ? marketPrice(config) : fiatPrice();
            }

            /**
             * The change against the open of the chosen period (24 hours, the day, the UTC day);
             * 0 while that open is 0.
             */
            public double getDiff() {
                int chgType = Config.getInstance().getChgType();
                double open = chgType == 0 ? getOpen_24() : chgType == 1 ? getOpen() : getOpen_utc();
                return open == 0 ? 0 : (getLast() - open) / open;
            }

            public String getDiffPercent() {
                return Misc.Double2Percent(getDiff());
            }

            /**
             * The badge of the change: a rise takes the rise colour and a fall the fall colour, as
             * the colour mode of the settings says; no change shows the fall badge.
             */
            public Drawable getDiff_background() {
                double diff = getDiff();
                boolean greenRise = Config.getInstance().isGreenRiseColor();
                int res;
                if (diff > 0) {
                    res = greenRise ? R.drawable.layout_up : R.drawable.layout_down;
                } else if (diff < 0) {
                    res = greenRise ? R.drawable.layout_down : R.drawable.layout_up;
                } else {
                    res = R.drawable.layout_down;
                }
                return ContextCompat.getDrawable(BtckanApplication.getAppContext(), res);
            }
        }
    }
}
