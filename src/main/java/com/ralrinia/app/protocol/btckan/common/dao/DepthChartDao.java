/*
 * The depth and its level lists are public fields read directly, while the ticker's prices are
 * private and read through getters.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

/**
 * A pair's depth ([price, amount] levels) and ticker, as read for the depth chart.
 */
public class DepthChartDao {
    public DepthDao depth;
    public TickerDao ticker;

    public static class DepthDao {
        /**
         * Nothing here sorts the levels or checks inner list length, so check it before indexing.
         */
        public List<List<Double>> asks;
        public List<List<Double>> bids;
    }

    public static class TickerDao {
        /**
         * Primitive doubles: a missing price reads 0.0, not null.
         */
        private double buy;
        private double sell;
        private double high;
        private double low;
        private double last;

        public double getBuy() {
            return buy;
        }

        public double getSell() {
            return sell;
        }

        public double getHigh() {
            return high;
        }

        public double getLow() {
            return low;
        }

        public double getLast() {
            return last;
        }
    }
}
