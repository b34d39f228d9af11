/*
 * Holds one futures order record as plain mutable fields: identity, exchange, side and action
 * codes, conditional-order trigger settings, fill results, fees and display strings. Prices,
 * amounts and fees are kept as strings, so callers must parse them before doing arithmetic, and
 * the exact text stays as it was received. Most coded ints start their listed ranges at 1, so
 * their default of 0 reads as not set. Almost every member is an unchecked getter or setter.
 * getExchangeIcon is the one method that computes, picking an icon by the current app theme, and a
 * few fields can be read but not written through this class.
 */
package com.ralrinia.app.protocol.btckan.common.dao.contract;

import com.ralrinia.app.util.Misc;

import java.io.Serializable;

public class ContractOrderDao implements Serializable {
    private String id;
    private String exchange;
    /**
     * Light-theme icon, which getExchangeIcon returns whenever Misc.isAppThemeDark() is false.
     */
    private String exchange_icon;
    /**
     * Has neither a getter nor a setter of its own, so it is read only through getExchangeIcon and
     * never written by any method here.
     */
    private String exchange_icon_dark;
    /**
     * Its range is not stated in this class; ContractOrderDealDao documents its field of the same
     * name as 1 for long and 2 for short.
     */
    private int direction;
    // 1永续，2交割
    private int future_type;
    private int coin;
    // 2币对
    private int token;
    // 对应用户体验的逐仓，全仓
    private String margin_mode;
    // 限价单，市价单，强平单(现货) 没有这个时， 就用order_type
    private int order_exec_type;
    // 1做多，2做空
    private int position_side;
    // 1买入，2卖出
    private int order_side;
    // 1 是条件单，2 是普通委托单
    private int order_way;
    // 1 限价，2 市价，3 强平(合约)， 4 追踪委托 ；只可能存在 1，2，3
    private int order_type;
    // 1平多，2平空，3开多，4开空
    private int order_action;
    // 条件单触发后的类型
    private int actual_stop_type;
    // 条件单类型：1止盈止损，2跟踪止损  只可能存在1，2
    private int stop_type;
    // 1 普通订单，2 止损订单，3 止盈单
    private int algo_status;
    // 条件单止盈类型：1最新价格，2标记价格
    private int take_profit_price_type;
    // 条件单止损类型：1最新价格，2标记价格
    private int stop_loss_price_type;
    // 0 普通委托单，1 开仓类型单
    private int close_position;
    // 报单数量
    private String quantity;
    // 报单价格
    private String price;
    // 止盈触发价
    private String take_profit_trigger_price;
    // 止盈执行价
    private String take_profit_price;
    /*
    止损触发价
    当计划委托为 限价止损/限价止盈 时，该参数为必需，表示委托触发价
     */
    private String stop_loss_trigger_price;
    /*
    止损执行价
    当计划委托为 限价止损/限价止盈 时，该参数为必需，表示委托执行价
     */
    private String stop_loss_price;
    // 期货条件单触发价格
    private String stop_price;
    // 追踪委托激活价格 ; 只有追踪委托时才有的字段
    private String activation_price;
    // 追踪委托回调比例 ; 只有追踪委托时才有的字段
    private String callback_rate;
    /*
    条件单触发价格类型 1 最新价格，2 标记价格，3 指数价格
    只可能存在1，2，3
     */
    private int price_type;
    // 回调比例, 如果 stop_type 为1， 此项为空
    private String stop_condition;
    // 止盈条件
    private String take_profit_condition;
    // 止损条件
    private String stop_loss_condition;
    //订单状态：1新订单，2处理中，3已取消，4部分成交，5完全成交，6拒绝, 7.异常
    private int status;
    // 交易单位，为计价币, 比如要交易 BTC, trade_unit为BTC
    private String trade_unit;
    // 报单数量 + 单位
    private String quantity_display;
    // 报单价格单位
    private String price_unit;
    // 成交数量 + 单位
    private String filled_quantity_display;
    // 成交数量单位
    private String quantity_unit;
    // 成交数量
    private String filled_quantity;
    // 平均成交价格
    private String avg_price;
    // 成交额(USDT)
    private String total_price;
    // usdt单位
    private String usdt_unit;
    // 合约ID
    private String contract_id;
    // 合约名称
    private String contract_name;
    // 合约面值
    private String contract_size;
    // 订单手续费
    private String fee;
    // 手续费币种
    private String fee_symbol;
    // 盈亏币种
    private String profit_symbol;
    // 实现盈亏
    private String realized_pnl;
    // 报单成交后是否立刻以对手价格成交
    private int match_price;
    // 是否仅减仓
    private int reduce_only;
    // 价格精度
    private int price_precision;
    // 数量精度
    private int quantity_precision;
    /**
     * Has a getter but no setter, so nothing in this class gives it a value.
     */
    private String currency;
    /**
     * Time stamps are ints, so no value above 2147483647 fits; this class does not fix their unit.
     */
    private int created_at;
    private int updated_at;
    private int user_id;
    /**
     * Readable through getTriggerId but has no setter.
     */
    private String trigger_id;

    /**
     * Accessed through getClientOrderId and setClientOrderId, whose camel-case names differ from
     * the snake_case field name.
     */
    private String client_order_id;
    // 乐观锁 前端临时属性
    private boolean optimistic;

    /**
     * There is no setter, so only Java deserialization or reflection can give this a value other
     * than 0.
     */
    public int getPricePrecision() {
        return price_precision;
    }

    /**
     * Like the price precision, this has no setter and stays 0 unless filled by deserialization or
     * reflection.
     */
    public int getQuantityPrecision() {
        return quantity_precision;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTriggerId() {
        return trigger_id;
    }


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

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    /**
     * The theme is read on every call, so the same object returns the other icon after the theme
     * changes. Either branch returns null if its field was never filled.
     */
    public String getExchangeIcon() {
        if (Misc.isAppThemeDark()) {
            return exchange_icon_dark;
        } else {
            return exchange_icon;
        }
    }

    /**
     * Sets only the light-theme icon; under the dark theme getExchangeIcon still returns
     * exchange_icon_dark.
     */
    public void setExchange_icon(String exchange_icon) {
        this.exchange_icon = exchange_icon;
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

    public String getMargin_mode() {
        return margin_mode;
    }

    public void setMargin_mode(String margin_mode) {
        this.margin_mode = margin_mode;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getAlgo_status() {
        return algo_status;
    }

    public void setAlgo_status(int algo_status) {
        this.algo_status = algo_status;
    }

    /**
     * 0 is the int default, so an order whose exec type was never set reads 0 here, which is the
     * case where the field note says order_type applies instead.
     */
    public int getOrder_exec_type() {
        return order_exec_type;
    }

    public void setOrder_exec_type(int order_exec_type) {
        this.order_exec_type = order_exec_type;
    }

    public int getOrder_way() {
        return order_way;
    }

    public void setOrder_way(int order_way) {
        this.order_way = order_way;
    }

    /**
     * This flag is stored as an int rather than a boolean, and nothing here restricts it to 0 and
     * 1.
     */
    public int getReduce_only() {
        return reduce_only;
    }

    public void setReduce_only(int reduce_only) {
        this.reduce_only = reduce_only;
    }

    /**
     * Returns the raw text. Parse it, for example with BigDecimal, before any arithmetic, since
     * going through double could round a value such as 0.1.
     */
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getFilled_quantity() {
        return filled_quantity;
    }

    public void setFilled_quantity(String filled_quantity) {
        this.filled_quantity = filled_quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAvg_price() {
        return avg_price;
    }

    public void setAvg_price(String avg_price) {
        this.avg_price = avg_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getStop_price() {
        return stop_price;
    }

    public void setStop_price(String stop_price) {
        this.stop_price = stop_price;
    }

    /**
     * The field note gives 0 a meaning (a normal order), so unlike most codes here the default 0
     * is a real value and not a sign that nothing was set.
     */
    public int getClose_position() {
        return close_position;
    }

    public void setClose_position(int close_position) {
        this.close_position = close_position;
    }

    public String getActivation_price() {
        return activation_price;
    }

    public void setActivation_price(String activation_price) {
        this.activation_price = activation_price;
    }

    public String getCallback_rate() {
        return callback_rate;
    }

    public void setCallback_rate(String callback_rate) {
        this.callback_rate = callback_rate;
    }

    public int getPrice_type() {
        return price_type;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    /**
     * No check keeps the value within 1 to 7; an object that never had setStatus called reads 0,
     * which matches none of the listed states.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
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

    public String getPrice_unit() {
        return price_unit;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public String getContract_name() {
        return contract_name;
    }

    public void setContract_name(String contract_name) {
        this.contract_name = contract_name;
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

    public String getQuantity_unit() {
        return quantity_unit;
    }

    public void setQuantity_unit(String quantity_unit) {
        this.quantity_unit = quantity_unit;
    }

    public String getQuantity_display() {
        return quantity_display;
    }

    public void setQuantity_display(String quantity_display) {
        this.quantity_display = quantity_display;
    }

    public String getFilled_quantity_display() {
        return filled_quantity_display;
    }

    public void setFilled_quantity_display(String filled_quantity_display) {
        this.filled_quantity_display = filled_quantity_display;
    }

    public String getStop_condition() {
        return stop_condition;
    }

    public void setStop_condition(String stop_condition) {
        this.stop_condition = stop_condition;
    }

    public String getRealized_pnl() {
        return realized_pnl;
    }

    public void setRealized_pnl(String realized_pnl) {
        this.realized_pnl = realized_pnl;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * This is an int flag like reduce_only, with no check on its range.
     */
    public int getMatch_price() {
        return match_price;
    }

    public void setMatch_price(int match_price) {
        this.match_price = match_price;
    }

    public String getFee_symbol() {
        return fee_symbol;
    }

    public void setFee_symbol(String fee_symbol) {
        this.fee_symbol = fee_symbol;
    }

    public String getProfit_symbol() {
        return profit_symbol;
    }

    public void setProfit_symbol(String profit_symbol) {
        this.profit_symbol = profit_symbol;
    }

    public String getStop_loss_trigger_price() {
        return stop_loss_trigger_price;
    }

    public void setStop_loss_trigger_price(String stop_loss_trigger_price) {
        this.stop_loss_trigger_price = stop_loss_trigger_price;
    }

    public String getStop_loss_price() {
        return stop_loss_price;
    }

    public void setStop_loss_price(String stop_loss_price) {
        this.stop_loss_price = stop_loss_price;
    }

    public String getTake_profit_trigger_price() {
        return take_profit_trigger_price;
    }

    public void setTake_profit_trigger_price(String take_profit_trigger_price) {
        this.take_profit_trigger_price = take_profit_trigger_price;
    }

    public String getTake_profit_price() {
        return take_profit_price;
    }

    public void setTake_profit_price(String take_profit_price) {
        this.take_profit_price = take_profit_price;
    }

    public int getStop_type() {
        return stop_type;
    }

    public void setStop_type(int stop_type) {
        this.stop_type = stop_type;
    }

    public String getTake_profit_condition() {
        return take_profit_condition;
    }

    public void setTake_profit_condition(String take_profit_condition) {
        this.take_profit_condition = take_profit_condition;
    }

    public String getStop_loss_condition() {
        return stop_loss_condition;
    }

    public void setStop_loss_condition(String stop_loss_condition) {
        this.stop_loss_condition = stop_loss_condition;
    }

    public int getActual_stop_type() {
        return actual_stop_type;
    }

    public void setActual_stop_type(int actual_stop_type) {
        this.actual_stop_type = actual_stop_type;
    }

    public int getStop_loss_price_type() {
        return stop_loss_price_type;
    }

    public void setStop_loss_price_type(int stop_loss_price_type) {
        this.stop_loss_price_type = stop_loss_price_type;
    }

    public int getTake_profit_price_type() {
        return take_profit_price_type;
    }

    public void setTake_profit_price_type(int take_profit_price_type) {
        this.take_profit_price_type = take_profit_price_type;
    }

    /**
     * A camel-case accessor pair for the snake_case field client_order_id.
     */
    public String getClientOrderId() {
        return client_order_id;
    }

    public void setClientOrderId(String client_order_id) {
        this.client_order_id = client_order_id;
    }

    // ----------------- front

    public boolean isOptimistic() {
        // This field is not transient, so Java serialization carries the front-end flag along with
        // all the other fields.
        return optimistic;
    }

    public void setOptimistic(boolean optimistic) {
        this.optimistic = optimistic;
    }
}
