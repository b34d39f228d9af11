package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

import java.util.List;

/**
 * The market indexes. Its TickerBean is the ticker of a market as the quote lists read it, which
 * the other market lists extend.
 */
public class GetMarketIndexTask {

    public static class MarketIndexDao extends ResultDao {
        public List<MarketIndex> list;

        public static class MarketIndex {
            public TickerBean ticker;

            /**
             * A market's ticker: the prices and volumes of TickerBean, read and written through
             * these accessors, with the last price in CNY and USD and the server's flag for a price
             * not to be trusted.
             */
            public static class TickerBean extends com.ralrinia.app.protocol.btckan.common.dao.TickerBean {
                private double last_cny;
                private double last_usd;
                private boolean exception;
                /**
                 * The last price before the latest streamed update, to tell whether it changed.
                 */
                private transient double old_last;

                public double getOldLast() {
                    return old_last;
                }

                public void setOldLast(double old_last) {
                    this.old_last = old_last;
                }

                public String getId() {
                    return id;
                }

                public double getLast() {
                    return last;
                }

                public void setLast(double last) {
                    this.last = last;
                }

                public double getOpen() {
                    return open;
                }

                public void setOpen(double open) {
                    this.open = open;
                }

                public double getOpen_24() {
                    return open_24;
                }

                public void setOpen_24(double open_24) {
                    this.open_24 = open_24;
                }

                public double getOpen_utc() {
                    return open_utc;
                }

                public void setOpen_utc(double open_utc) {
                    this.open_utc = open_utc;
                }

                public double getVol() {
                    return vol;
                }

                public void setVol(double vol) {
                    this.vol = vol;
                }

                public double getVol_24() {
                    return vol_24;
                }

                public void setVol_24(double vol_24) {
                    this.vol_24 = vol_24;
                }

                public double getVol_utc() {
                    return vol_utc;
                }

                public void setVol_utc(double vol_utc) {
                    this.vol_utc = vol_utc;
                }

                public void setTime(long time) {
                    this.time = time;
                }

                public double getLastCny() {
                    return last_cny;
                }

                public void setLastCny(double last_cny) {
                    this.last_cny = last_cny;
                }

                public double getLastUsd() {
                    return last_usd;
                }

                public void setLastUsd(double last_usd) {
                    this.last_usd = last_usd;
                }

                public boolean isException() {
                    return exception;
                }
            }
        }
    }
}
