package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

/**
 * Loads the ticker of a spot trading pair (or of the pairs of a lead trader when leadingTrade is
 * set). The response is passed through unchanged.
 */
public class GetTradePairPriceTask {

    public static void execute(String leadingTrade, String symbolId, OnTaskFinishedListener<TradeCoinPrice> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTradePairPrice(leadingTrade, symbolId), listener, context, new DaoConverter<TradeCoinPrice, TradeCoinPrice>() {
            @Override
            public TradeCoinPrice convert(TradeCoinPrice dao) throws Exception {
                return dao;
            }
        });
    }

    public static class TradeCoinPrice extends ResultDao {
        private List<Trade> list;

        public List<Trade> getList() {
            return list;
        }

        /**
         * A pair's ticker with the 24-hour and UTC-day open and volume. exception is set by the
         * server when the price is not to be trusted. currentPrice and turnover are worked out by
         * the lists that show it.
         */
        public static class Trade {
            private String id;
            private double last;
            private double open;
            private double open_24;
            private double open_utc;
            private double vol;
            private double vol_24;
            private double vol_utc;
            private boolean exception;
            private double currentPrice;
            private double turnover;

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

            public double getOpen_24() {
                return open_24;
            }

            public double getOpen_utc() {
                return open_utc;
            }

            public double getVol() {
                return vol;
            }

            public double getVol_24() {
                return vol_24;
            }

            public double getVol_utc() {
                return vol_utc;
            }

            public boolean isException() {
                return exception;
            }

            public double getCurrentPrice() {
                return currentPrice;
            }

            public void setCurrentPrice(double currentPrice) {
                this.currentPrice = currentPrice;
            }

            public double getTurnover() {
                return turnover;
            }

            public void setTurnover(double turnover) {
                this.turnover = turnover;
            }
        }
    }
}
