/*
 * One portfolio row, read only through getters, with no setters and no logic. The class does no
 * formatting: price strings come back as stored, and price_precision and price_unit are left for
 * the reader to apply.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * One holding in the portfolio: a spot coin, an investment, a bot or a contract position. The
 * numbers come as strings; which of them are set depends on the kind of holding.
 */
public class PortfolioPositionModel {
    private String name;
    private String title;
    private String desc;
    private String percent;
    private String allocation;
    private String rate;
    private String year_rate;
    private String year_profit;
    /**
     * A long, unlike the string values here; this class does not fix its unit.
     */
    private long subscribe_time;
    private String exchange_icon;
    private String contract_name;
    private String margin_mode;
    /**
     * An int that reads 0 when unset; the class gives no mapping from its values to a side.
     */
    private int current_position_side;
    private String leverage;
    private String roe;
    private String profit_rate;
    private String position_percent;
    private String cost_price;
    /**
     * A string like cost_price and liquidation_price, so turning it into a number, and handling
     * null or unparseable text, falls to the reader.
     */
    private String price;
    private String liquidation_price;
    private String price_unit;
    /**
     * Reads 0 when unset, so a reader using it as a count of decimals would then show the price
     * with none.
     */
    private int price_precision;

    /**
     * Each string getter returns null for a field that was never set.
     */
    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPercent() {
        return percent;
    }

    public String getAllocation() {
        return allocation;
    }

    public String getRate() {
        return rate;
    }

    public String getYear_rate() {
        return year_rate;
    }

    public String getYear_profit() {
        return year_profit;
    }

    public long getSubscribe_time() {
        return subscribe_time;
    }

    public String getExchange_icon() {
        return exchange_icon;
    }

    public String getContract_name() {
        return contract_name;
    }

    public String getMargin_mode() {
        return margin_mode;
    }

    public int getCurrent_position_side() {
        return current_position_side;
    }

    public String getLeverage() {
        return leverage;
    }

    public String getRoe() {
        return roe;
    }

    public String getProfit_rate() {
        return profit_rate;
    }

    public String getPosition_percent() {
        return position_percent;
    }

    public String getCost_price() {
        return cost_price;
    }

    public String getPrice() {
        return price;
    }

    public String getLiquidation_price() {
        return liquidation_price;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public int getPrice_precision() {
        return price_precision;
    }
}
