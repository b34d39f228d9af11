/*
 * Serializable record of one copy-trading position, pairing its trade figures with contract,
 * exchange and display metadata plus the nested trader who holds it. It is a plain holder: each
 * getter returns its field and each setter overwrites it, with no validation, derivation or
 * cross-field checks. Money and amounts are kept as strings, so no rounding happens here and
 * parsing is left to callers, while the int precision fields sit alongside for formatting. Java
 * serialization of an instance also writes the nested CopyTrader, which works because that class
 * is Serializable too.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.io.Serializable;

public class CopyTraderHistoryPositionBean implements Serializable {
    /**
     * id is a String while user_id is a long; an unset user_id reads as 0, which callers cannot
     * tell apart from a real 0.
     */
    private String id;         //持仓ID
    private long user_id;       // 用户ID
    private String strategy_id; // 仓位策略ID
    /**
     * These coded ints default to 0 when never set, and 0 is outside every code set listed in
     * these comments, so 0 means no value.
     */
    private int position_type;  // 仓位类型，1:币币现货 2:合约仓位
    private String exchange;    // 交易所ID
    /**
     * direction and position_side use the same 1/2/3 codes but are separate fields; nothing here
     * keeps them consistent, so updating one leaves the other unchanged.
     */
    private int direction;     //仓位方向，1:做多 2:做空 3:双向
    private int future_type;    //	合约类型，1:交割 2:永续
    private int position_side;  // 持仓方向，1:多头 2:空头 3:双向
    /**
     * Amounts and prices below are stored as text, e.g. a margin of "12.50" stays "12.50" rather
     * than becoming a double.
     */
    private String position_amount; // 持仓数量
    private String margin;          // 保证金
    private String profit;          //已实现盈亏
    private String fee;         // 手续费
    private String funding_fee; //	资金费用
    private String insurance_clear; //		爆仓穿仓
    private String roe; //	收益率
    private String cost_price; //成本价
    /**
     * Nested trader who holds this position; it is the only object-typed field, as every other
     * field is a String or a primitive.
     */
    private CopyTrader trader;

    /**
     * These mark_price accessors sit above the field they use; Java resolves fields anywhere in
     * the class body, so declaration order changes nothing.
     */
    public String getMark_price() {
        return mark_price;
    }

    public void setMark_price(String mark_price) {
        this.mark_price = mark_price;
    }

    private String mark_price;//标记价格
    private String close_price; //	平仓价格
    /**
     * Free-form string; the setter accepts anything, so values other than cross and fixed are
     * stored unchanged.
     */
    private String margin_mode; //	保证金模式 分为两种cross(全仓)/fixed(逐仓)
    private String leverage;    //杠杆倍数
    /**
     * status is 1 for open or 2 for closed, and 0 when unset; the class does not tie it to
     * close_price being present.
     */
    private int status;         //仓位状态，1:未平仓 2:已平仓
    /**
     * Both timestamps are longs defaulting to 0; this class does not fix their unit.
     */
    private long created_at;       // 仓位创建时间
    private long updated_at;       // 仓位最后变更时间

    /**
     * usdt_unit and contract_size are strings too, so any USD conversion that uses them is done by
     * the caller after parsing.
     */
    private String usdt_unit;       //         折合USD 行情单价
    private String contract_size;   //			合约面值
    private String contract_id;     //        合约ID
    /**
     * Three name variants are stored side by side; nothing here picks between them, and each may
     * be null independently.
     */
    private String contract_name;
    private String contract_name_en;
    private String contract_name_zh;
    /**
     * contract_coin and contract_token are plain ints, returned unchanged and 0 if never set.
     */
    private int contract_coin;
    private int contract_token;
    /**
     * Light and dark icon references are kept as separate strings; no fallback from one to the
     * other exists here.
     */
    private String exchange_icon;
    private String exchange_icon_dark;
    private String exchange_en;
    private String exchange_zh;
    /**
     * exchange_title is kept beside exchange_en and exchange_zh, with no link between them.
     */
    private String exchange_title;

    /**
     * The precision ints default to 0 when never set, so a 0 read back can mean either no data or
     * a true zero.
     */
    private int precision;
    private int price_precision;
    private String price_unit; // 价格的单位
    private String trade_unit;
    private String quantity_unit;
    private String quantity_symbol;
    /**
     * quantity_symbol and margin_symbol are separate from the unit fields above; nothing derives
     * one from another.
     */
    private String margin_symbol;
    /**
     * profit_share is a string like the other figures, separate from the trader's own
     * getProfitShare value.
     */
    private String profit_share;
    private int margin_precision_display;
    /**
     * position_amount_display is a second text form of position_amount; setting either leaves the
     * other untouched, so the two can drift apart.
     */
    private String position_amount_display;

    /**
     * The quantity_precision accessors also come before their field, which is declared after them.
     */
    public int getQuantity_precision() {
        return quantity_precision;
    }

    public void setQuantity_precision(int quantity_precision) {
        this.quantity_precision = quantity_precision;
    }

    private int quantity_precision;

    public String getId() {
        return id;
    }

    /**
     * Every setter in this class stores its argument unchanged, null included, with no bounds or
     * format check.
     */
    public void setId(String id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getStrategy_id() {
        return strategy_id;
    }

    public void setStrategy_id(String strategy_id) {
        this.strategy_id = strategy_id;
    }

    public int getPosition_type() {
        return position_type;
    }

    public void setPosition_type(int position_type) {
        this.position_type = position_type;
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

    public int getPosition_side() {
        return position_side;
    }

    public void setPosition_side(int position_side) {
        this.position_side = position_side;
    }

    public String getPosition_amount() {
        return position_amount;
    }

    public void setPosition_amount(String position_amount) {
        this.position_amount = position_amount;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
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

    public String getRoe() {
        return roe;
    }

    public void setRoe(String roe) {
        this.roe = roe;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public String getClose_price() {
        return close_price;
    }

    public void setClose_price(String close_price) {
        this.close_price = close_price;
    }

    public String getMargin_mode() {
        return margin_mode;
    }

    public void setMargin_mode(String margin_mode) {
        this.margin_mode = margin_mode;
    }

    /**
     * Leverage is text, e.g. "20", not an int; callers parse it before doing arithmetic.
     */
    public String getLeverage() {
        return leverage;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public int getStatus() {
        return status;
    }

    /**
     * setStatus accepts any int, not just the two documented codes.
     */
    public void setStatus(int status) {
        this.status = status;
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

    public String getContract_id() {
        return contract_id;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public String getTrade_unit() {
        return trade_unit;
    }

    public void setTrade_unit(String trade_unit) {
        this.trade_unit = trade_unit;
    }

    public String getQuantity_unit() {
        return quantity_unit;
    }

    public void setQuantity_unit(String quantity_unit) {
        this.quantity_unit = quantity_unit;
    }

    public String getContract_name() {
        return contract_name;
    }

    public void setContract_name(String contract_name) {
        this.contract_name = contract_name;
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

    public int getContract_coin() {
        return contract_coin;
    }

    public void setContract_coin(int contract_coin) {
        this.contract_coin = contract_coin;
    }

    public int getContract_token() {
        return contract_token;
    }

    public void setContract_token(int contract_token) {
        this.contract_token = contract_token;
    }

    public String getExchange_icon() {
        return exchange_icon;
    }

    public void setExchange_icon(String exchange_icon) {
        this.exchange_icon = exchange_icon;
    }
    public String getExchange_icon_dark() {
        return exchange_icon_dark;
    }

    public void setExchange_icon_dark(String exchange_icon_dark) {
        this.exchange_icon_dark = exchange_icon_dark;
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

    public String getExchange_title() {
        return exchange_title;
    }

    public void setExchange_title(String exchange_title) {
        this.exchange_title = exchange_title;
    }

    public String getQuantity_symbol() {
        return quantity_symbol;
    }

    public void setQuantity_symbol(String quantity_symbol) {
        this.quantity_symbol = quantity_symbol;
    }

    public String getMargin_symbol() {
        return margin_symbol;
    }

    public void setMargin_symbol(String margin_symbol) {
        this.margin_symbol = margin_symbol;
    }

    public int getPrice_precision() {
        return price_precision;
    }

    public void setPrice_precision(int price_precision) {
        this.price_precision = price_precision;
    }

    public int getMargin_precision_display() {
        return margin_precision_display;
    }

    public void setMargin_precision_display(int margin_precision_display) {
        this.margin_precision_display = margin_precision_display;
    }

    public String getPosition_amount_display() {
        return position_amount_display;
    }

    public void setPosition_amount_display(String position_amount_display) {
        this.position_amount_display = position_amount_display;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public String getProfit_share() {
        return profit_share;
    }

    public void setProfit_share(String profit_share) {
        this.profit_share = profit_share;
    }

    /**
     * Returns the stored reference itself, not a copy, so changes made through it affect this
     * record; it is null until something assigns it.
     */
    public CopyTrader getTrader() {
        return trader;
    }

    public void setTrader(CopyTrader trader) {
        this.trader = trader;
    }

}
