/*
 * Holds one contract record as a mutable, serializable bean: dozens of private fields, mostly
 * String with some int and double, each exposed through plain getters and, for most fields,
 * setters that copy values in and out without checks or conversion. Three methods turn int flags
 * into booleans by testing for exactly 1, and one tests a String field for the literal "-1".
 * Several fields are reachable through two getters, one camelCase and one snake_case, that return
 * the same field, and some fields have a getter but no setter. All state lives in the instance
 * itself and no call order is required.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field changes that value, and instances serialized before the
 * change can no longer be read back.
 */
public class ContractCommonDao implements Serializable {
    /**
     * Fields stay unset until something writes them: String and object fields start as null and
     * the int and double fields as 0, so any getter can return null or 0 on a fresh instance.
     */
    private String trade_unit;
    private String order_id;
    private String user_id;
    private String margin_symbol;
    private String margin_mode;
    /**
     * Precision values are plain ints passed through unchanged; nothing in this class applies them
     * to the String prices or amounts.
     */
    private int price_precision;
    private int quantity_precision;
    private int direction;
    private int multi_leverage;
    private String quantity_symbol;
    private String quantity_unit;
    private String price_unit;
    private String exchange;
    /**
     * Only unrealized_pnl and initial_margin are stored as double; the fields named as prices,
     * amounts and balances are Strings and are never parsed here.
     */
    private double unrealized_pnl;
    private String mark_price;
    private String strategy_type;
    private String position_amount;
    private String leverage;
    private String cost_price;
    private String liquidation_price_display;
    private String max_add_margin;
    private String max_remove_margin;
    private double initial_margin;
    private String margin_rate;
    private String maintain_margin_rate;
    private String contract_coin;
    private String contract_token;
    /**
     * The field shares its name with the isLeading() method, which Java allows because fields and
     * methods are looked up separately; no setter is declared for it.
     */
    private int isLeading;
    private String contract_id;
    private String order_initial_margin;
    private String created_at;
    private String profit;
    private String usdt_unit;
    private String warning_msg;
    private CopyTrader trader;
    private String contract_name;
    private String order_position_margin;
    private int auto_add_margin;
    private String available_balance;
    private String close_amount;
    private String close_amount_display;
    private int future_type;
    private String isolated_margin;
    private String liquidation_price;
    private String maintain_margin;
    private String margin_balance;
    private String margin_ratio;
    private String position_amount_display;
    private String position_margin;
    private String roe;

    private String assuming_price_rate;
    private int margin_precision_display;
    private int is_copytrading;
    private String exchange_icon;
    private String exchange_icon_dark;

    /**
     * True only when the flag is exactly 1; the default 0 and any other value, such as 2 or -1,
     * give false.
     */
    public boolean isLeading() {
        return isLeading == 1;
    }
    /**
     * Same exact-1 test as isLeading(); is_copytrading has no setter, so this reads whatever was
     * written into the field directly.
     */
    public boolean isCopytrading() {
        return is_copytrading == 1;
    }
    /**
     * Reads the same order_id field as getOrder_id(), so both see the value stored by
     * setOrder_id().
     */
    public String getOrderId() {
        return order_id;
    }
    /**
     * Putting the literal first means a null strategy_type returns false instead of throwing; for
     * example "-1" gives true while "1" or null give false.
     */
    public boolean IsBitKanFollower() {
        return "-1".equals(strategy_type);
    }

    /**
     * close_price is declared just below and has no setter, so this returns null until the field
     * is written.
     */
    public String getClosePrice() {
        return close_price;
    }

    private String close_price;

    public String getLiquidation_price_display() {
        return liquidation_price_display;
    }

    /**
     * Read both as a boolean through isStopTypeDual() and as the raw int through
     * getStop_type_dual(); both read this one field.
     */
    private int stop_type_dual;

    /**
     * Only 1 counts as true: after setStop_type_dual(2) this returns false while
     * getStop_type_dual() returns 2.
     */
    public boolean isStopTypeDual() {
        return stop_type_dual == 1;
    }

    public void setStop_type_dual(int stop_type_dual) {
        this.stop_type_dual = stop_type_dual;
    }

    private String wallet_balance;
    private String max_open_balance;

    private int price_type;
    private String cross_wallet_balance;
    private String contract_name_zh;
    private String contract_name_en;
    private int actual_position_side;

    /**
     * Same field as getMulti_leverage(); this int is stored separately from the String leverage
     * field, and setting one never updates the other.
     */
    public int getMultiLeverage() {
        return multi_leverage;
    }
    /**
     * Same field as getActual_position_side(); position_side and current_position_side are
     * separate ints with their own values and accessors.
     */
    public int getActualPositionSide() {
        return actual_position_side;
    }

    /**
     * Returns the raw String, whereas ContractConfigDao.getCrossWalletBalance() parses its field
     * into a double, so the same value has different types on the two classes.
     */
    public String getCrossWalletBalance() {
        return cross_wallet_balance;
    }
    private String position_initial_margin;

    /**
     * Same field as getPosition_initial_margin(), so a value stored through
     * setPosition_initial_margin() is visible here as well.
     */
    public String getPositionInitialMargin() {
        return position_initial_margin;
    }
    public String getMargin_symbol() {
        return margin_symbol;
    }

    public void setMargin_symbol(String margin_symbol) {
        this.margin_symbol = margin_symbol;
    }

    private String exchange_zh;
    private String exchange_en;
    private int position_side;
    public int getPosition_side() {
        return position_side;
    }

    public void setPosition_side(int position_side) {
        this.position_side = position_side;
    }

    public String getMargin_mode() {
        return margin_mode;
    }

    public void setMargin_mode(String margin_mode) {
        this.margin_mode = margin_mode;
    }


    public String getMark_price() {
        return mark_price;
    }

    public void setMark_price(String mark_price) {
        this.mark_price = mark_price;
    }

    public String getPosition_amount() {
        return position_amount;
    }

    public void setPosition_amount(String position_amount) {
        this.position_amount = position_amount;
    }

    public String getLeverage() {
        return leverage;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getLiquidation_price() {
        return liquidation_price;
    }


    public void setLiquidation_price(String liquidation_price) {
        this.liquidation_price = liquidation_price;
    }

    /**
     * Returns a double that defaults to 0.0, whereas ContractConfigDao keeps its unrealized_pnl as
     * a String; code moving values between the two must convert.
     */
    public double getUnrealized_pnl() {
        return unrealized_pnl;
    }

    public void setUnrealized_pnl(double unrealized_pnl) {
        this.unrealized_pnl = unrealized_pnl;
    }

    public int getAuto_add_margin() {
        return auto_add_margin;
    }

    public void setAuto_add_margin(int auto_add_margin) {
        this.auto_add_margin = auto_add_margin;
    }

    public String getMaintain_margin() {
        return maintain_margin;
    }

    public void setMaintain_margin(String maintain_margin) {
        this.maintain_margin = maintain_margin;
    }

    public String getMargin_balance() {
        return margin_balance;
    }

    public void setMargin_balance(String margin_balance) {
        this.margin_balance = margin_balance;
    }

    public String getIsolated_margin() {
        return isolated_margin;
    }

    public void setIsolated_margin(String isolated_margin) {
        this.isolated_margin = isolated_margin;
    }

    public String getAvailable_balance() {
        return available_balance;
    }

    public void setAvailable_balance(String available_balance) {
        this.available_balance = available_balance;
    }

    public String getPosition_margin() {
        return position_margin;
    }

    public void setPosition_margin(String position_margin) {
        this.position_margin = position_margin;
    }

    public String getMargin_ratio() {
        return margin_ratio;
    }

    public void setMargin_ratio(String margin_ratio) {
        this.margin_ratio = margin_ratio;
    }

    public String getRoe() {
        return roe;
    }

    public void setRoe(String roe) {
        this.roe = roe;
    }

    public String getContract_id() {
        return contract_id;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public String getContract_name() {
        return contract_name;
    }

    public void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    public String getExchange_icon() {
        return exchange_icon;
    }

    public void setExchange_icon(String exchange_icon) {
        this.exchange_icon = exchange_icon;
    }

    public String getQuantity_symbol() {
        return quantity_symbol;
    }

    public void setQuantity_symbol(String quantity_symbol) {
        this.quantity_symbol = quantity_symbol;
    }

    /**
     * Reads contract_size, declared near the end of the class; it stays null until
     * setContract_size() runs.
     */
    public String getContract_size() {
        return contract_size;
    }

    public void setContract_size(String contract_size) {
        this.contract_size = contract_size;
    }

    public String getQuantity_unit() {
        return quantity_unit;
    }

    public void setQuantity_unit(String quantity_unit) {
        this.quantity_unit = quantity_unit;
    }

    public String getPosition_amount_display() {
        return position_amount_display;
    }

    public void setPosition_amount_display(String position_amount_display) {
        this.position_amount_display = position_amount_display;
    }

    public int getCurrent_position_side() {
        return current_position_side;
    }

    public void setCurrent_position_side(int current_position_side) {
        this.current_position_side = current_position_side;
    }

    public String getClose_amount_display() {
        return close_amount_display;
    }

    public void setClose_amount_display(String close_amount_display) {
        this.close_amount_display = close_amount_display;
    }

    public int getPrice_precision() {
        return price_precision;
    }

    public void setPrice_precision(int price_precision) {
        this.price_precision = price_precision;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public int getQuantity_precision() {
        return quantity_precision;
    }

    public void setQuantity_precision(int quantity_precision) {
        this.quantity_precision = quantity_precision;
    }

    /**
     * initial_margin is a double here, while ContractConfigDao.getInitialMargin() parses a String
     * field on each call.
     */
    public double getInitial_margin() {
        return initial_margin;
    }

    public void setInitial_margin(double initial_margin) {
        this.initial_margin = initial_margin;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public String getClose_amount() {
        return close_amount;
    }

    public void setClose_amount(String close_amount) {
        this.close_amount = close_amount;
    }

    public String getPosition_initial_margin() {
        return position_initial_margin;
    }

    public void setPosition_initial_margin(String position_initial_margin) {
        this.position_initial_margin = position_initial_margin;
    }

    public String getUsdt_unit() {
        return usdt_unit;
    }

    public void setUsdt_unit(String usdt_unit) {
        this.usdt_unit = usdt_unit;
    }

    public String getTrade_unit() {
        return trade_unit;
    }

    public void setTrade_unit(String trade_unit) {
        this.trade_unit = trade_unit;
    }

    public int getAdl() {
        return adl;
    }

    public void setAdl(int adl) {
        this.adl = adl;
    }

    public int getPrice_type() {
        return price_type;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getMargin_precision_display() {
        return margin_precision_display;
    }

    public void setMargin_precision_display(int margin_precision_display) {
        this.margin_precision_display = margin_precision_display;
    }

    public String getMargin_rate() {
        return margin_rate;
    }

    public void setMargin_rate(String margin_rate) {
        this.margin_rate = margin_rate;
    }

    public String getMaintain_margin_rate() {
        return maintain_margin_rate;
    }

    public void setMaintain_margin_rate(String maintain_margin_rate) {
        this.maintain_margin_rate = maintain_margin_rate;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getPosition_id() {
        return position_id;
    }

    public void setPosition_id(String position_id) {
        this.position_id = position_id;
    }

    public int getAllow_add_margin() {
        return allow_add_margin;
    }

    public void setAllow_add_margin(int allow_add_margin) {
        this.allow_add_margin = allow_add_margin;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getCross_wallet_balance() {
        return cross_wallet_balance;
    }

    public void setCross_wallet_balance(String cross_wallet_balance) {
        this.cross_wallet_balance = cross_wallet_balance;
    }

    public int getActual_position_side() {
        return actual_position_side;
    }

    public void setActual_position_side(int actual_position_side) {
        this.actual_position_side = actual_position_side;
    }

    public int getMulti_leverage() {
        return multi_leverage;
    }

    public void setMulti_leverage(int multi_leverage) {
        this.multi_leverage = multi_leverage;
    }

    /**
     * Returns the stored int unchanged, so callers see values other than 1 that isStopTypeDual()
     * reports as false.
     */
    public int getStop_type_dual() {
        return stop_type_dual;
    }

    /**
     * Setter for the display field whose getter sits near the top of the class; liquidation_price
     * is a separate field with its own accessors.
     */
    public void setLiquidation_price_display(String liquidation_price_display) {
        this.liquidation_price_display = liquidation_price_display;
    }

    public String getContract_name_en() {
        return contract_name_en;
    }

    public void setContract_name_en(String contract_name_en) {
        this.contract_name_en = contract_name_en;
    }

    public String getContract_name_zh() {
        return contract_name_zh;
    }

    public void setContract_name_zh(String contract_name_zh) {
        this.contract_name_zh = contract_name_zh;
    }

    public String getContract_coin() {
        return contract_coin;
    }

    public void setContract_coin(String contract_coin) {
        this.contract_coin = contract_coin;
    }

    public String getContract_token() {
        return contract_token;
    }

    public void setContract_token(String contract_token) {
        this.contract_token = contract_token;
    }

    public String getExchange_zh() {
        return exchange_zh;
    }

    public void setExchange_zh(String exchange_zh) {
        this.exchange_zh = exchange_zh;
    }

    public String getExchange_en() {
        return exchange_en;
    }

    public void setExchange_en(String exchange_en) {
        this.exchange_en = exchange_en;
    }

    public String getWallet_balance() {
        return wallet_balance;
    }

    public void setWallet_balance(String wallet_balance) {
        this.wallet_balance = wallet_balance;
    }

    public String getMax_open_balance() {
        return max_open_balance;
    }

    public void setMax_open_balance(String max_open_balance) {
        this.max_open_balance = max_open_balance;
    }

    public String getOrder_initial_margin() {
        return order_initial_margin;
    }

    public void setOrder_initial_margin(String order_initial_margin) {
        this.order_initial_margin = order_initial_margin;
    }

    public String getAssuming_price_rate() {
        return assuming_price_rate;
    }

    public void setAssuming_price_rate(String assuming_price_rate) {
        this.assuming_price_rate = assuming_price_rate;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getFuture_type() {
        return future_type;
    }

    public void setFuture_type(int future_type) {
        this.future_type = future_type;
    }

    public String getWarning_msg() {
        return warning_msg;
    }

    public void setWarning_msg(String warning_msg) {
        this.warning_msg = warning_msg;
    }

    /**
     * Returns the stored CopyTrader reference with no copy made; it is null until setTrader() is
     * called.
     */
    public CopyTrader getTrader() {
        return trader;
    }

    public void setTrader(CopyTrader trader) {
        this.trader = trader;
    }

    /**
     * Same field as getOrderId().
     */
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStrategy_type() {
        return strategy_type;
    }

    /**
     * Storing "-1" here makes IsBitKanFollower() return true; any other value, null included,
     * makes it return false.
     */
    public void setStrategy_type(String strategy_type) {
        this.strategy_type = strategy_type;
    }

    public String getOrder_position_margin() {
        return order_position_margin;
    }

    public void setOrder_position_margin(String order_position_margin) {
        this.order_position_margin = order_position_margin;
    }

    /**
     * These instance fields are declared after the methods that use them, which Java permits;
     * their accessors appear earlier in the class.
     */
    private int adl;
    private String position_id;
    private String contract_size;
    private int allow_add_margin;
    private int current_position_side;
    private String currency;
    /**
     * max_add_margin and max_remove_margin have getters only; with no setter declared, they stay
     * null until the fields are written directly.
     */
    public String getMaxAddMargin() {
        return max_add_margin;
    }

    public String getMaxRemoveMargin() {
        return max_remove_margin;
    }

    public String getExchange_icon_dark() {
        return exchange_icon_dark;
    }

    public void setExchange_icon_dark(String exchange_icon_dark) {
        this.exchange_icon_dark = exchange_icon_dark;
    }

    /**
     * fiat_value is declared just below its accessors and, like the other String fields, is stored
     * and returned unchanged.
     */
    public String getFiat_value() {
        return fiat_value;
    }

    public void setFiat_value(String fiat_value) {
        this.fiat_value = fiat_value;
    }

    private String fiat_value;


}
