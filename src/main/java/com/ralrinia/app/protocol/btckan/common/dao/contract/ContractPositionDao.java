/*
 * Serializable value holder for one contract position, with its prices, fees, margin, display
 * units, timestamps and an optional copy trader. Every accessor is a plain read or write of one
 * field except getExchangeIcon, which picks the light or dark icon from the current app theme.
 * Money and price figures are kept as String and precisions as int, so nothing is parsed or
 * rounded here and callers decide how each value is turned into a number or formatted.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import com.ralrinia.app.util.Misc;

import java.io.Serializable;

public class ContractPositionDao implements Serializable {

    /**
     * Unlike most fields, this one is reached through the camel-case pair getPositionId and
     * setPositionId rather than an underscore-named accessor.
     */
    private String position_id;
    /**
     * Written by setCurrent_position_side, whose parameter is called mode; the value is stored
     * unchanged and reads as 0 until that setter runs.
     */
    private int current_position_side;
    /**
     * Kept as text like every other price here, so it is null rather than zero until set, and a
     * caller comparing it with cost_price must parse both first.
     */
    private String benefit_price;
    private String id;
    private String contract_id;
    private String contract_token;
    private String contract_coin;
    private int position_side;
    private String leverage;
    private String contract_name;
    private String contract_name_zh;
    private String contract_name_en;
    private String exchange_icon;        // 交易所图标（明亮模式）
    private String exchange_icon_dark;   //交易所图标（夜间模式）
    /**
     * Profit, fees, funding fee, margin and ROE are all Strings, so adding them up or checking a
     * sign needs parsing by the caller, and a null means the value was never set.
     */
    private String profit;
    private String fee;
    private String funding_fee;
    private String insurance_clear;
    private String margin_symbol;
    private String roe;
    private String margin;
    private String cost_price;
    private String position_amount_display;
    private String quantity_unit;
    private String price_unit;
    /**
     * Plain int code with no check on its range; a position that never had it set reads 0, which
     * cannot be told apart from a real 0.
     */
    private int status;
    private String position_amount;
    private String margin_mode;
    /**
     * Count of decimal places for showing margin, defaulting to 0 when absent, which would show a
     * whole number.
     */
    private int margin_precision_display;
    private String quantity_symbol;
    private int price_precision;
    private int quantity_precision;
    private String usdt_unit;
    private String contract_size;
    private String trade_unit;
    private String mark_price;
    private int user_id;
    private String exchange;
    private String exchange_zh;
    private String exchange_en;
    private int direction;
    private int token;
    private int coin;
    private int future_type;
    /**
     * Two long timestamps declared on one line; both read 0 until their setters run.
     */
    private long created_at,updated_at;
    private String warning_msg;

    private String close_price;

    private int share_profit_status;

    private String actually_share_profit;

    /**
     * The CopyTrader reference is stored and returned as given, and stays null until setTrader is
     * called, so callers must check it before reading from it.
     */
    private CopyTrader trader;

    public String getPositionId() {
        return position_id;
    }

    public void setPositionId(String positionId) {
        this.position_id = positionId; 
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContract_id() {
        return contract_id;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public int getPosition_side() {
        return position_side;
    }

    public void setPosition_side(int position_side) {
        this.position_side = position_side;
    }

    public String getLeverage() {
        return leverage;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public String getContract_name() {
        return contract_name;
    }

    public void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    /**
     * Returns exchange_icon_dark when Misc.isAppThemeDark() is true and exchange_icon otherwise,
     * so two calls can differ if the theme changes between them; if the chosen field is null the
     * result is null, with no fallback to the other icon.
     */
    public String getExchangeIcon() {
        return Misc.isAppThemeDark() ?exchange_icon_dark:exchange_icon;
    }

    /**
     * Sets only the light-mode icon, so in dark mode getExchangeIcon still returns
     * exchange_icon_dark and this value is not shown.
     */
    public void setExchange_icon(String exchange_icon) {
        this.exchange_icon = exchange_icon;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFunding_fee() {
        return funding_fee;
    }

    public void setFunding_fee(String funding_fee) {
        this.funding_fee = funding_fee;
    }

    public String getInsurance_clear() {
        return insurance_clear;
    }

    public void setInsurance_clear(String insurance_clear) {
        this.insurance_clear = insurance_clear;
    }

    public String getMargin_symbol() {
        return margin_symbol;
    }

    public void setMargin_symbol(String margin_symbol) {
        this.margin_symbol = margin_symbol;
    }

    public String getRoe() {
        return roe;
    }

    public void setRoe(String roe) {
        this.roe = roe;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getPosition_amount_display() {
        return position_amount_display;
    }

    public void setPosition_amount_display(String position_amount_display) {
        this.position_amount_display = position_amount_display;
    }

    public String getQuantity_unit() {
        return quantity_unit;
    }

    public void setQuantity_unit(String quantity_unit) {
        this.quantity_unit = quantity_unit;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPosition_amount() {
        return position_amount;
    }

    public void setPosition_amount(String position_amount) {
        this.position_amount = position_amount;
    }

    public int getMargin_precision_display() {
        return margin_precision_display;
    }

    public void setMargin_precision_display(int margin_precision_display) {
        this.margin_precision_display = margin_precision_display;
    }

    public String getMargin_mode() {
        return margin_mode;
    }

    public void setMargin_mode(String margin_mode) {
        this.margin_mode = margin_mode;
    }

    public String getQuantity_symbol() {
        return quantity_symbol;
    }

    public void setQuantity_symbol(String quantity_symbol) {
        this.quantity_symbol = quantity_symbol;
    }

    public int getPrice_precision() {
        return price_precision;
    }

    public void setPrice_precision(int price_precision) {
        this.price_precision = price_precision;
    }

    public int getQuantity_precision() {
        return quantity_precision;
    }

    public void setQuantity_precision(int quantity_precision) {
        this.quantity_precision = quantity_precision;
    }

    public String getUsdt_unit() {
        return usdt_unit;
    }

    public void setUsdt_unit(String usdt_unit) {
        this.usdt_unit = usdt_unit;
    }

    public String getContract_size() {
        return contract_size;
    }

    public void setContract_size(String contract_size) {
        this.contract_size = contract_size;
    }

    public String getTrade_unit() {
        return trade_unit;
    }

    public void setTrade_unit(String trade_unit) {
        this.trade_unit = trade_unit;
    }

    public String getMark_price() {
        return mark_price;
    }

    public void setMark_price(String mark_price) {
        this.mark_price = mark_price;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getFuture_type() {
        return future_type;
    }

    public void setFuture_type(int future_type) {
        this.future_type = future_type;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getToken() {
        return token;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Closing price kept as text like the other prices; null while unset.
     */
    public String getClose_price() {
        return close_price;
    }

    public void setClose_price(String close_price) {
        this.close_price = close_price;
    }

    public String getWarning_msg() {
        return warning_msg;
    }

    public void setWarning_msg(String warning_msg) {
        this.warning_msg = warning_msg;
    }

    /**
     * Int code read and written as is, 0 when absent.
     */
    public int getShare_profit_status() {
        return share_profit_status;
    }

    public void setShare_profit_status(int share_profit_status) {
        this.share_profit_status = share_profit_status;
    }

    public String getActually_share_profit() {
        return actually_share_profit;
    }

    /**
     * Stored as text, so it can hold a decimal amount without rounding; null until set.
     */
    public void setActually_share_profit(String actually_share_profit) {
        this.actually_share_profit = actually_share_profit;
    }

    public CopyTrader getTrader() {
        return trader;
    }

    public void setTrader(CopyTrader trader) {
        this.trader = trader;
    }

    public int getCurrent_position_side() {
        return current_position_side;
    }

    /**
     * The argument named mode lands in current_position_side, the same field
     * getCurrent_position_side reads.
     */
    public void setCurrent_position_side(int mode) {
        this.current_position_side = mode;
    }

    /**
     * Camel-case parameter, underscore field: benefitPrice is written into benefit_price
     * unchanged.
     */
    public String getBenefit_price() {
        return benefit_price;
    }

    public void setBenefit_price(String benefitPrice) {
        this.benefit_price = benefitPrice;
    }
}
