package com.ralrinia.app.protocol.ticker;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.TickerExtraInfos;
import com.ralrinia.app.protocol.btckan.common.dao.TopMessages;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The full ticker of a market for its detail screen: prices in CNY, USD and the market's currency,
 * the index and mark prices of contracts, volumes and values, the index ticker behind it, and the
 * flags that say which tabs and buttons the screen shows (1 shows them). It is read from the
 * "data" object of an answer, with the field names of the answer.
 */
public class Ticker extends Result {
    public String id;
    public String type;
    public String logo;
    public String strategy_url;
    public String contractMarketId;
    public String exchangeMarketId;

    public Price last;
    public Price buy;
    public Price sell;
    public Price high;
    public Price low;
    public Price open;
    public Price last_index;
    public Price last_mark;
    public OriginalPrice originalPrice;
    public Index_Ticker index_ticker;

    public double index;
    public double mark;
    public double vol;
    public double turnover;
    public double cap;
    public double available_supply;
    public double net_inflows;
    public double cons;
    public double prev;
    public double h_i_24;
    public double l_i_24;
    public double h_m_24;
    public double l_m_24;
    public long publish_time;
    public boolean rate_start;

    public int rank;
    public int is_index;
    public int cs;
    public int aggregate;
    public int announce;
    public int component_coin;
    public int dc;
    public int fund;
    public int index_detail;
    public int index_history;
    public int extend_detail;
    public int statistics;
    public int has_warning;
    public int fixedTimezone;
    public int show_da;
    public int show_future;
    public int show_history_trades;
    public int show_order_books;
    public int show_order_form;
    public int show_strategy;
    public int supportContract;
    public int supportQuickTrade;
    public int supportStrategy;

    public List<String> hidePeriods;
    public List<TopMessages> top_messages;
    public List<TradeLink> trade_link = new ArrayList<>();
    public TradePair tradePair;
    public TickerExtraInfos tickerExtraInfos;
    public TickerUpdateStatus tickerUpdateStatus;

    /**
     * Reads the answer; the fields are filled from its "data" object, and those it leaves out keep
     * their defaults.
     */
    public Ticker(String response) throws JSONException {
        super(response);
        JSONObject data = getData();
        if (data == null) {
            return;
        }
        final Ticker self = this;
        new GsonBuilder()
                .registerTypeAdapter(Ticker.class, new InstanceCreator<Ticker>() {
                    @Override
                    public Ticker createInstance(Type type) {
                        return self;
                    }
                })
                // The answer's own code, message and data stay as Result read them.
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getDeclaringClass() == Result.class;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create()
                .fromJson(data.toString(), Ticker.class);
    }

    /**
     * The ticker of the index a market follows, in the index's own currency.
     */
    public static class Index_Ticker implements Serializable {
        public String id;
        public double last;
        public double buy;
        public double sell;
        public double high;
        public double low;
        public double open;
        public double vol;
    }

    /**
     * The exchange rates a price screen converts with.
     */
    public static class Rates implements Serializable {
    }

    /**
     * The state of the market's data: an exception (its data not updated) or a notice (status 3),
     * with the text to show, and a page (url) or a text (detail) that tells more.
     */
    public static class TickerUpdateStatus implements Serializable {
        private boolean exception;
        private int status;
        private String message;
        private String url;
        private String detail;

        /**
         * True while the market's data is not being updated; message then says why.
         */
        public boolean isException() {
            return exception;
        }

        /**
         * 3 marks a notice of the market, with message as its text and detail or url to read more.
         */
        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getUrl() {
            return url;
        }

        public String getDetail() {
            return detail;
        }
    }
}
