package com.ralrinia.app.util;

import com.ralrinia.app.Config;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.common.ExchangeRateType;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.protocol.ticker.Rate;

import java.util.Map;

/**
 * Exchange rates from the mark-rate table that MarkRateTask saves in Config: for each site a map
 * from currency code (CNY, USD, the pair's own currency …) to its rate. A market is looked up in
 * the market config to find its site and currency. Anything missing gives 0.
 */
public class RateUtil {

    private static String siteRate(String site, String currency) {
        Map<String, Map<String, String>> rateMap = Config.getInstance().getRate();
        if (rateMap == null || site == null || currency == null) {
            return null;
        }
        Map<String, String> siteRates = rateMap.get(site);
        return siteRates == null ? null : siteRates.get(currency.toUpperCase());
    }

    private static double parse(String rate) {
        if (rate == null) {
            return 0;
        }
        try {
            return Double.parseDouble(rate.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double marketRate(String marketId, String currency) {
        try {
            MarketDao dao = BKMarketConfigDBManager.getInstance().getMarketDao(marketId);
            return dao == null ? 0 : parse(siteRate(dao.getSite(), currency));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The rate of the market's own quote currency.
     */
    public static double getRate(String marketId) {
        try {
            MarketDao dao = BKMarketConfigDBManager.getInstance().getMarketDao(marketId);
            return dao == null ? 0 : parse(siteRate(dao.getSite(), dao.getCurrency()));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The rate of the given currency for the market's site.
     */
    public static double getRate(String marketId, String currency) {
        return marketRate(marketId, currency);
    }

    /**
     * The CNY rate for the market's site; a user-set custom rate replaces it.
     */
    public static double getRate_CNY(String marketId) {
        Rate custom = Config.getInstance().getCustomRate();
        if (custom != null && custom.using == ExchangeRateType.USER) {
            return custom.user;
        }
        return marketRate(marketId, "CNY");
    }

    public static double getRate_USD(String marketId) {
        return marketRate(marketId, "USD");
    }

    /**
     * The CNY rate of a site, looked up by the site key itself.
     */
    public static double getRate_CNY_MarketKey(String site) {
        return parse(siteRate(site, "CNY"));
    }

    /**
     * CNY per USD, from the first site that quotes both; 0 when none does.
     */
    public static double getUsd2CnyRate() {
        Map<String, Map<String, String>> rateMap = Config.getInstance().getRate();
        if (rateMap == null) {
            return 0;
        }
        for (Map<String, String> rates : rateMap.values()) {
            double cny = parse(rates.get("CNY"));
            double usd = parse(rates.get("USD"));
            if (cny > 0 && usd > 0) {
                return cny / usd;
            }
        }
        return 0;
    }
}
