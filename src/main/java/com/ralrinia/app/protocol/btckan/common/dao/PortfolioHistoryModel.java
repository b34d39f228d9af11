/*
 * Plain Serializable bean holding one history record; every one of its thirty fields has a
 * matching getter and setter and there is no other logic, so nothing is validated, converted or
 * derived. Prices, leverage, ratios and rates are kept as Strings exactly as they were set, while
 * the position side and price precision are ints and the timestamps are longs. A field never set
 * reads back as null for a String and 0 for an int or long, so callers must tell an unset value
 * from a real zero themselves.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * Field names keep their snake_case spelling and the accessors keep it too (getCost_price,
 * setClosed_at), so renaming a field means renaming both of its methods to match.
 */
public class PortfolioHistoryModel implements Serializable {
    private String contract_name;
    private String margin_mode; //unify 全仓模式 side='long'  多头持仓, side='short' 空头持仓
    private String leverage;
    /**
     * cost_price and close_price are Strings, so any arithmetic on them, such as comparing the
     * two, first has to parse them.
     */
    private String cost_price;
    private String close_price;
    private String roe;

    /**
     * The four exchange fields are independent: setting exchange does not fill in its title or
     * either icon, so each must be set on its own.
     */
    private String exchange;
    private String exchange_title;
    private String exchange_icon;
    private String exchange_icon_dark;

    /**
     * current_position_side is an int that reads 0 when never set; this class attaches no meaning
     * to its values.
     */
    private int current_position_side;

    private String contract_id;

    /**
     * price_precision is only stored here; applying that many decimal places to the String prices
     * is left to the caller.
     */
    private int price_precision;
    /**
     * created_at and closed_at are longs that stay 0 until set, so a record whose closed_at was
     * never set returns 0 from getClosed_at rather than null.
     */
    private long created_at;
    private long closed_at;

    private String name;

    /**
     * The fields from name through price_unit share the object with the contract fields above;
     * nothing ties the two groups together, so either group may be left entirely unset.
     */
    private String percent;
    private String id;

    private String year_profit;

    /**
     * subscribe_time and redeem_time have the same long default of 0 as the other timestamps, and
     * this class does not fix the unit they are in.
     */
    private long subscribe_time;
    private long redeem_time;

    private String desc;

    private String sell_price;
    private String price;
    private String profit_rate;


    private String title;
    private String rate;

    private String allocation;
    private String year_rate;

    private String price_unit;

    public void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    public String getContract_name() {
        return contract_name;
    }

    public void setMargin_mode(String margin_mode) {
        this.margin_mode = margin_mode;
    }

    public String getMargin_mode() {
        return margin_mode;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public String getLeverage() {
        return leverage;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setClose_price(String close_price) {
        this.close_price = close_price;
    }

    public String getClose_price() {
        return close_price;
    }

    public void setRoe(String roe) {
        this.roe = roe;
    }

    public String getRoe() {
        return roe;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange_title(String exchange_title) {
        this.exchange_title = exchange_title;
    }

    public String getExchange_title() {
        return exchange_title;
    }

    public void setExchange_icon(String exchange_icon) {
        this.exchange_icon = exchange_icon;
    }

    public String getExchange_icon() {
        return exchange_icon;
    }

    public void setExchange_icon_dark(String exchange_icon_dark) {
        this.exchange_icon_dark = exchange_icon_dark;
    }

    public String getExchange_icon_dark() {
        return exchange_icon_dark;
    }

    public void setCurrent_position_side(int current_position_side) {
        this.current_position_side = current_position_side;
    }

    public int getCurrent_position_side() {
        return current_position_side;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public String getContract_id() {
        return contract_id;
    }

    public void setPrice_precision(int price_precision) {
        this.price_precision = price_precision;
    }

    public int getPrice_precision() {
        return price_precision;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setClosed_at(long closed_at) {
        this.closed_at = closed_at;
    }

    public long getClosed_at() {
        return closed_at;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getYear_profit() {
        return year_profit;
    }

    public void setYear_profit(String year_profit) {
        this.year_profit = year_profit;
    }


    public long getSubscribe_time() {
        return subscribe_time;
    }

    public void setSubscribe_time(long subscribe_time) {
        this.subscribe_time = subscribe_time;
    }

    public long getRedeem_time() {
        return redeem_time;
    }

    public void setRedeem_time(long redeem_time) {
        this.redeem_time = redeem_time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSell_price() {
        return sell_price;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProfit_rate() {
        return profit_rate;
    }

    public void setProfit_rate(String profit_rate) {
        this.profit_rate = profit_rate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getAllocation() {
        return allocation;
    }

    public void setAllocation(String allocation) {
        this.allocation = allocation;
    }

    public String getYear_rate() {
        return year_rate;
    }

    public void setYear_rate(String year_rate) {
        this.year_rate = year_rate;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }
}
