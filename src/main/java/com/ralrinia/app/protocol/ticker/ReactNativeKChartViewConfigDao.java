package com.ralrinia.app.protocol.ticker;

import java.util.List;

/**
 * How a React Native page sets up the native K-line chart: whether it shows the candles, its
 * height (dp), the indicators and their parameters, where to load from (API and socket hosts,
 * market, period), the rate to price in, and grid lines, trade points and a current price to draw.
 */
public class ReactNativeKChartViewConfigDao {
    public int showKchart;
    private String height;
    private List<IndicatorDao> indicatorDaos;
    private List<String> showKeys;
    private List<String> indicatorKeys;
    private String wssHost;
    private String apiHost;
    private String duration;
    private String marketId;
    private RateDao rate;
    private String grids;
    private String tradePointData;
    private String currentPrice;

    public String getHeight() {
        return height;
    }

    public List<IndicatorDao> getIndicatorDaos() {
        return indicatorDaos;
    }

    public List<String> getShowKeys() {
        return showKeys;
    }

    public List<String> getIndicatorKeys() {
        return indicatorKeys;
    }

    public String getWssHost() {
        return wssHost;
    }

    public String getApiHost() {
        return apiHost;
    }

    public String getDuration() {
        return duration;
    }

    public String getMarketId() {
        return marketId;
    }

    public RateDao getRate() {
        return rate;
    }

    public String getGrids() {
        return grids;
    }

    public String getTradePointData() {
        return tradePointData;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    /**
     * The currency to price in and its rates to CNY and USD.
     */
    public static class RateDao {
        private String currency;
        private String cny;
        private String usd;

        public String getCurrency() {
            return currency;
        }

        public String getCny() {
            return cny;
        }

        public String getUsd() {
            return usd;
        }
    }
}
