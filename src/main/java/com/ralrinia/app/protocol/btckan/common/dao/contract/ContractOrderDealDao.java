/*
 * Holds one fill of a futures order as plain mutable fields: the order it belongs to, plus its
 * price, amount, value, profit, fee and side codes. Amounts stay as strings. Ints whose ranges are
 * listed all start at 1, so a 0 means the value was never set. Setters store values as given,
 * without checks. getExchangeIcon is the only method with logic, choosing the dark or light icon
 * from the app theme at call time.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import com.ralrinia.app.util.Misc;

import java.io.Serializable;

public class ContractOrderDealDao implements Serializable {
    // 成交ID
    private String id;
    private int user_id;
    // 订单ID
    private String order_id;
    private String exchange;
    /**
     * Light-theme icon, which getExchangeIcon returns when the theme is not dark.
     */
    private String exchange_icon;
    /**
     * Has neither a setter nor a getter of its own, so only getExchangeIcon reads it and no method
     * here writes it.
     */
    private String exchange_icon_dark;
    // 1多单，2空单
    private int direction;
    // 1永续，2交割
    private int future_type;
    // 对应token
    private int coin;
    private String contract_name;
    private String contract_id;
    // 2USDT
    private int token;
    //成交价格
    private String price;
    //成交数量
    private String quantity;
    //成交价值
    private String total_price;
    // 实现盈亏
    private String realized_pnl;
    //1买入，2卖出
    private int order_side;
    // 1做多，2做空
    private int position_side;
    /**
     * Stored as an int, so nothing above 2147483647 fits; this class does not fix the unit.
     */
    private int created_at;
    // 1平多，2平空，3开多，4开空
    private int order_action;
    // 交易方向：1 taker 2 maker
    private int is_maker;
    // 是否是buyer
    private int is_buyer;
    // 手续费
    private String fee;
    // 手续费币种
    private int fee_coin;
    // 手续费token
    private int fee_token;
    // 价格单位
    private String price_unit;
    /**
     * This display string is set separately from quantity, so the two disagree if only one of them
     * is updated.
     */
    private String quantity_display;
    private String quantity_unit;
    // 保证金币种
    private String margin_symbol;
    // 手续费单位，根据币种返回，比如BTC
    private String fee_symbol;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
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

    /**
     * An int flag with no documented range; nothing restricts it to 0 and 1.
     */
    public int getIs_buyer() {
        return is_buyer;
    }

    public void setIs_buyer(int is_buyer) {
        this.is_buyer = is_buyer;
    }

    /**
     * In this code 1 means taker and 2 means maker, so a truthy test such as != 0 does not
     * identify a maker fill.
     */
    public int getIs_maker() {
        return is_maker;
    }

    public void setIs_maker(int is_maker) {
        this.is_maker = is_maker;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * The fee currency is kept as an int code next to fee_symbol, which holds it as text. The two
     * are set independently, and nothing keeps them in step.
     */
    public int getFee_coin() {
        return fee_coin;
    }

    public void setFee_coin(int fee_coin) {
        this.fee_coin = fee_coin;
    }

    public int getFee_token() {
        return fee_token;
    }

    public void setFee_token(int fee_token) {
        this.fee_token = fee_token;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the raw text; parse it before arithmetic so decimals are not rounded through double.
     */
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getRealized_pnl() {
        return realized_pnl;
    }

    public void setRealized_pnl(String realized_pnl) {
        this.realized_pnl = realized_pnl;
    }

    public int getOrder_side() {
        return order_side;
    }

    public void setOrder_side(int order_side) {
        this.order_side = order_side;
    }

    public int getPosition_side() {
        return position_side;
    }

    public void setPosition_side(int position_side) {
        this.position_side = position_side;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public int getOrder_action() {
        return order_action;
    }

    public void setOrder_action(int order_action) {
        this.order_action = order_action;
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

    /**
     * The theme is checked on each call, so a view redrawn after a theme switch gets the other
     * icon without the object changing.
     */
    public String getExchangeIcon() {
        if (Misc.isAppThemeDark()) {
            return exchange_icon_dark;
        } else {
            return exchange_icon;
        }
    }

    /**
     * Sets only the light icon; under the dark theme getExchangeIcon still returns
     * exchange_icon_dark.
     */
    public void setExchange_icon(String exchange_icon) {
        this.exchange_icon = exchange_icon;
    }

    public String getQuantity_display() {
        return quantity_display;
    }

    public void setQuantity_display(String quantity_display) {
        this.quantity_display = quantity_display;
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

    public String getMargin_symbol() {
        return margin_symbol;
    }

    public void setMargin_symbol(String margin_symbol) {
        this.margin_symbol = margin_symbol;
    }

    public String getFee_symbol() {
        return fee_symbol;
    }

    public void setFee_symbol(String fee_symbol) {
        this.fee_symbol = fee_symbol;
    }
}
