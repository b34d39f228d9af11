/*
 * Holds one open spot order as Gson maps it from the server's JSON, plus one flag that exists only
 * in memory. Field names are the JSON keys unless @SerializedName renames them. Every server value
 * is kept as the string it arrived as, so prices and amounts keep their decimal text and callers
 * must parse them. Setters let code build or change an order without the server. The stop settings
 * arrive both as flat fields and nested under order_stop as an OrderStop.
 */
package com.ralrinia.app.protocol.btckan;

import com.google.gson.annotations.SerializedName;

/**
 * A spot order that is still open: the pair, its side (type "1" buy, "2" sell) and kind
 * (order_type), status ("6" while it is being placed or cancelled), price and amounts, the fields of
 * iceberg, stop and time-weighted orders, and when it was made (apply_time, seconds). An order
 * shown before the server confirmed it is marked optimistic and matched back by clientOid.
 */
public class CoinToCoinCurrentEntrustDao {
    private String id;
    private String clientOid;
    private String symbol;
    private String currency;
    private String symbol_id;
    private String market_id;
    private String type;
    private String order_type;
    private String status;
    private String price;
    private String amount;
    private String done_amount;
    private String std_amount;
    private String std_done_amount;
    private String depth;
    private String step_amount;
    /**
     * Seconds held as text: compare values as numbers, because string order puts "999" after
     * "1000".
     */
    private String apply_time;
    /**
     * stop_enable through stop_short_place_price are the flat stop fields; OrderStop carries a
     * price and a place price per side in nested form.
     */
    private String stop_enable;
    private String stop_long_price;
    private String stop_short_price;
    private String stop_long_place_price;
    private String stop_short_place_price;
    /**
     * These keys are camelCase in the JSON, unlike the snake_case keys around them, because Gson
     * uses each field name as its key; renaming a field changes which key fills it.
     */
    private String timePriceLimit;
    private String timeSingleAmount;
    private String timeSpace;
    private String timeTakerLimit;
    private String timeTakerRate;
    private String publish_time;
    /**
     * Read only through isNewCoin.
     */
    private String publish_status;
    /**
     * Gson fills this field from the JSON key order_stop; renaming the field is safe only while
     * the annotation stays.
     */
    @SerializedName("order_stop")
    private OrderStop orderStop;
    /**
     * Gson skips transient fields in both directions, so a parsed order starts with false and the
     * flag is never written to JSON; only setOptimistic changes it.
     */
    private transient boolean optimistic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientOid() {
        return clientOid;
    }

    public void setClientOid(String clientOid) {
        this.clientOid = clientOid;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSymbol_id() {
        return symbol_id;
    }

    public void setSymbol_id(String symbol_id) {
        this.symbol_id = symbol_id;
    }

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDone_amount() {
        return done_amount;
    }

    public void setDone_amount(String done_amount) {
        this.done_amount = done_amount;
    }

    public String getStd_amount() {
        return std_amount;
    }

    public void setStd_amount(String std_amount) {
        this.std_amount = std_amount;
    }

    public String getStd_done_amount() {
        return std_done_amount;
    }

    public void setStd_done_amount(String std_done_amount) {
        this.std_done_amount = std_done_amount;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public String getStep_amount() {
        return step_amount;
    }

    public void setStep_amount(String step_amount) {
        this.step_amount = step_amount;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getStop_enable() {
        return stop_enable;
    }

    public void setStop_enable(String stop_enable) {
        this.stop_enable = stop_enable;
    }

    public String getStop_long_price() {
        return stop_long_price;
    }

    public void setStop_long_price(String stop_long_price) {
        this.stop_long_price = stop_long_price;
    }

    public String getStop_short_price() {
        return stop_short_price;
    }

    public void setStop_short_price(String stop_short_price) {
        this.stop_short_price = stop_short_price;
    }

    public void setStop_long_place_price(String stop_long_place_price) {
        this.stop_long_place_price = stop_long_place_price;
    }

    public void setStop_short_place_price(String stop_short_place_price) {
        this.stop_short_place_price = stop_short_place_price;
    }

    public String getTimePriceLimit() {
        return timePriceLimit;
    }

    public void setTimePriceLimit(String timePriceLimit) {
        this.timePriceLimit = timePriceLimit;
    }

    public String getTimeSingleAmount() {
        return timeSingleAmount;
    }

    public void setTimeSingleAmount(String timeSingleAmount) {
        this.timeSingleAmount = timeSingleAmount;
    }

    public String getTimeSpace() {
        return timeSpace;
    }

    public void setTimeSpace(String timeSpace) {
        this.timeSpace = timeSpace;
    }

    public String getTimeTakerLimit() {
        return timeTakerLimit;
    }

    public void setTimeTakerLimit(String timeTakerLimit) {
        this.timeTakerLimit = timeTakerLimit;
    }

    public String getTimeTakerRate() {
        return timeTakerRate;
    }

    public void setTimeTakerRate(String timeTakerRate) {
        this.timeTakerRate = timeTakerRate;
    }

    /**
     * Only the exact string "1" counts as buy; "2", null or any other value gives false, so false
     * alone does not prove the order is a sell.
     */
    public boolean isBuy() {
        return "1".equals(type);
    }

    public String getPublishTime() {
        return publish_time;
    }

    /**
     * Publish status "0" marks a pair that is not open yet, as in TradePair.
     */
    public boolean isNewCoin() {
        // A null status or any value other than "0" gives false.
        return "0".equals(publish_status);
    }

    /**
     * Null when the response has no order_stop key, so check it before reading either side.
     */
    public OrderStop getOrderStop() {
        return orderStop;
    }

    public boolean isOptimistic() {
        return optimistic;
    }

    public void setOptimistic(boolean optimistic) {
        this.optimistic = optimistic;
    }

    /**
     * The take-profit (long) and stop-loss (short) set on the order.
     */
    public static class OrderStop {
        private String stop_info_id;
        /**
         * long and short are Java keywords, so these two JSON keys are mapped onto longDao and
         * shortDao.
         */
        @SerializedName("long")
        private StopDao longDao;
        @SerializedName("short")
        private StopDao shortDao;

        public String getStopInfoId() {
            return stop_info_id;
        }

        /**
         * Either side is null when its key is missing from order_stop.
         */
        public StopDao getLongDao() {
            return longDao;
        }

        public StopDao getShortDao() {
            return shortDao;
        }
    }

    /**
     * One side of an order stop: its two prices as text, under the JSON keys price and
     * place_price.
     */
    public static class StopDao {
        private String price;
        private String place_price;

        public String getPrice() {
            return price;
        }

        public String getPlace_price() {
            return place_price;
        }
    }
}
