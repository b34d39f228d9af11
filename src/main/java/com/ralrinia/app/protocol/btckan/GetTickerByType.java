/*
 * Picks the innovation-zone endpoint only for TYPE_INNOVATE; every other int, including
 * TYPE_MAIN_BOARD and any unknown value, gets the main-board call. The call goes to
 * BtckanClient.enqueue with a converter that returns the answer unchanged. Tickers holds titled
 * groups, each a list of ItemsBean, which extend the market index ticker and add symbol,
 * currentPrice and turnover along with setters for them.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

/**
 * Loads the markets of the main board (TYPE_MAIN_BOARD) or of the innovation zone
 * (TYPE_INNOVATE), grouped under titles.
 */
public class GetTickerByType {

    public static final int TYPE_MAIN_BOARD = 1;
    public static final int TYPE_INNOVATE = 2;

    public static void execute(int type, OnTaskFinishedListener<Tickers> listener, Context context) {
        // For example, type 2 takes getInnovateTickers, while 1, 0 or 7 all take
        // getBoardMarketTickers.
        Call<Tickers> call = type == TYPE_INNOVATE
                ? BtckanClient.getInstance().getApi().getInnovateTickers()
                : BtckanClient.getInstance().getApi().getBoardMarketTickers();
        BtckanClient.enqueue(call, listener, context, new DaoConverter<Tickers, Tickers>() {
            @Override
            public Tickers convert(Tickers dao) throws Exception {
                return dao;
            }
        });
    }

    public static class Tickers extends ResultDao {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * title and items are returned raw, so items is null for a group the answer sends without
         * one.
         */
        public static class ListBean {
            private String title;
            private List<ItemsBean> items;

            public String getTitle() {
                return title;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            /**
             * A market of the group: its ticker and symbol; the current price (last in the chosen
             * currency) and turnover are worked out by the list.
             */
            public static class ItemsBean extends GetMarketIndexTask.MarketIndexDao.MarketIndex.TickerBean {
                private String symbol;
                /**
                 * currentPrice is a primitive double and reads 0 until a value is set.
                 */
                private double currentPrice;
                /**
                 * turnover is a boxed Double so that it can hold null when not set; its getter
                 * hides that null.
                 */
                private Double turnover;

                public String getSymbol() {
                    return symbol;
                }

                public void setSymbol(String symbol) {
                    this.symbol = symbol;
                }

                public double getCurrentPrice() {
                    return currentPrice;
                }

                public void setCurrentPrice(double currentPrice) {
                    this.currentPrice = currentPrice;
                }

                /**
                 * Unboxes with a null check, so a turnover never set, or reset by
                 * setTurnover(null), reads 0.0 instead of throwing a NullPointerException.
                 */
                public double getTurnover() {
                    return turnover == null ? 0 : turnover;
                }

                public void setTurnover(Double turnover) {
                    this.turnover = turnover;
                }
            }
        }
    }
}
