/*
 * Models a market snapshot that holds a result string, the depth as ask and bid lists of double
 * lists, and a ticker. The ticker has buy, sell, high, low and last prices, each with cny and usd
 * values, plus volume and update time.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class DepthChartDao_old implements Serializable {

    public static class DepthDao {
        public List<List<Double>> asks;

        public List<List<Double>> bids;
    }

    public String result;

    public DepthDao depth;

    public TickerDao ticker;

    public static class TickerDao {

        public PriceDao buy;

        public PriceDao high;

        public PriceDao low;

        public double vol;

        public PriceDao last;

        public String update_time;

        public PriceDao sell;

        public static class PriceDao {

            public double cny;

            public double usd;
        }
    }
}
