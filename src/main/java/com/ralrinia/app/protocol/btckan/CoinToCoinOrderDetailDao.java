/*
 * Holds the parsed reply to a coin-to-coin order detail request: one ShiftOrderBean summary of the
 * order plus a list of OrdersBean entries for its individual executions. It extends ResultDao, so
 * it also carries the base result fields. Every value is kept as the String it arrived as, with no
 * parsing or number checks. getToken_fee is the one getter that reshapes its value, passing it
 * through ConvertUtils.reverseReplaceSeparator. CoinToCoinOrderDetailTask requests it and hands it
 * on unchanged, so code that reads it must expect any field to be null.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper whose two parts are both nullable; nothing here builds or checks the relation
 * between the summary and the execution list.
 */
public class CoinToCoinOrderDetailDao extends ResultDao {

    /**
     * Order summary; stays null if the response carried none, so callers must check it before use.
     */
    private ShiftOrderBean shift_order;
    /**
     * Execution entries for the order, in the order received; may be null or empty when nothing
     * has been filled.
     */
    private List<OrdersBean> orders;

    public ShiftOrderBean getShift_order() {
        return shift_order;
    }

    public void setShift_order(ShiftOrderBean shift_order) {
        this.shift_order = shift_order;
    }

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrdersBean> orders) {
        this.orders = orders;
    }

    /**
     * Serializable, so a summary can be put into an Android Bundle or Intent as a Serializable
     * extra; for that to succeed, mix_exchange must hold a serializable List implementation or be
     * null.
     */
    public static class ShiftOrderBean implements Serializable {
        /**
         * Kept as a String code; only the value "1" counts as a buy in isBuy, and every other
         * value counts as not a buy.
         */
        private String type;//买卖类型
        private String status;//单态
        private String symbol;//币类型

        private String currency;//人民币符号
        private String std_done_amount;//成交数量
        private String ave_price;//平均成交价
        private String done_amount;//成交总金额
        private String fee;//手续费
        private String token_fee;//token手续费

        private String order_type;//订单类型

        /**
         * Set only by the 13-argument constructor and read back only through getTime; there is no
         * setter, so instances built another way keep it null.
         */
        private String apply_time;//委托时间
        private String price;//出场价
        private String amount;//总手数

        //持仓明细
        private String depth;

        //止盈止损设置
        private String stop_long_price;//多头止盈价
        /**
         * These stop fields and the time_ fields below have no constructor parameter and can only
         * be set through their setters.
         */
        private String stop_short_price;//空头止盈价
        private String stop_long_place_price;//多头平仓价
        private String stop_short_place_price;//空头平仓价
        private String stop_enable;//止盈止损开关

        /**
         * List of exchange names held as plain strings; it is returned and stored by reference
         * with no copy.
         */
        private List<String> mix_exchange;
        private String time_taker_limit;//吃单量限制
        private String time_taker_rate;//吃单量比例
        private String time_space;//吃单时间间隔
        private String time_single_amount;//单次下单量
        private String time_price_limit;//价格限制


        //币转币
        private String step_amount;

        /**
         * Full constructor. Its parameter order differs from the order of the assignments: price
         * and amount come right after currency, and ave_price is the eleventh argument. Because
         * every parameter is a String, swapping two of them still compiles and silently fills the
         * wrong field. The last parameter, time, becomes apply_time.
         */
        public ShiftOrderBean(String type, String status, String symbol, String currency, String price, String amount,
                              String std_done_amount, String done_amount, String fee, String token_fee, String ave_price,
                              String order_type, String time) {
            this.type = type;
            this.status = status;
            this.symbol = symbol;
            this.currency = currency;
            this.std_done_amount = std_done_amount;
            this.ave_price = ave_price;
            this.done_amount = done_amount;
            this.fee = fee;
            this.token_fee = token_fee;
            this.order_type = order_type;
            this.apply_time = time;
            this.price = price;
            this.amount = amount;
        }

        /**
         * Shorter constructor that leaves price, amount and apply_time null, so getTime, getPrice
         * and getAmount return null for instances built this way unless the setters are called
         * later.
         */
        public ShiftOrderBean(String type, String status, String symbol, String currency, String std_done_amount,
                              String done_amount, String fee, String token_fee, String ave_price, String order_type) {
            this.type = type;//买卖状态
            this.status = status;//订单状态
            this.symbol = symbol;//币种（btc_cny）
            this.currency = currency;
            this.std_done_amount = std_done_amount;//完成数量
            this.ave_price = ave_price;//平均成交价
            this.done_amount = done_amount;//完成总金额
            this.fee = fee;//手续费
            this.token_fee = token_fee;//token手续费
            this.order_type = order_type;//订单类型
        }


        /**
         * Getter for apply_time under a different name; it returns null when the shorter
         * constructor was used.
         */
        public String getTime() {
            return apply_time;
        }

        public String getDepth() {
            return depth;
        }

        public void setDepth(String depth) {
            this.depth = depth;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public String getAve_price() {
            return ave_price;
        }

        public void setAve_price(String ave_price) {
            this.ave_price = ave_price;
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

        public String getStd_done_amount() {
            return std_done_amount;
        }

        public void setStd_done_amount(String std_done_amount) {
            this.std_done_amount = std_done_amount;
        }

        public String getDone_amount() {
            return done_amount;
        }

        public void setDone_amount(String done_amount) {
            this.done_amount = done_amount;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        /**
         * Unlike the other getters, it returns the stored value after
         * ConvertUtils.reverseReplaceSeparator, so reading back a value just passed to
         * setToken_fee may not give the same string.
         */
        public String getToken_fee() {
            return ConvertUtils.reverseReplaceSeparator(token_fee);
        }

        /**
         * Stores the raw value; the conversion is applied only when it is read.
         */
        public void setToken_fee(String token_fee) {
            this.token_fee = token_fee;
        }

        /**
         * Written as "1".equals(type), so a null type gives false instead of throwing. For
         * example, "1" gives true, while "0", "2" and null all give false.
         */
        public boolean isBuy() {
            return "1".equals(type);
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStep_amount() {
            return step_amount;
        }

        public void setStep_amount(String step_amount) {
            this.step_amount = step_amount;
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

        public String getStop_long_place_price() {
            return stop_long_place_price;
        }

        public void setStop_long_place_price(String stop_long_place_price) {
            this.stop_long_place_price = stop_long_place_price;
        }

        public String getStop_short_place_price() {
            return stop_short_place_price;
        }

        public void setStop_short_place_price(String stop_short_place_price) {
            this.stop_short_place_price = stop_short_place_price;
        }

        public String getStop_enable() {
            return stop_enable;
        }

        public void setStop_enable(String stop_enable) {
            this.stop_enable = stop_enable;
        }

        public String getTime_taker_limit() {
            return time_taker_limit;
        }

        public void setTime_taker_limit(String time_taker_limit) {
            this.time_taker_limit = time_taker_limit;
        }

        public String getTime_taker_rate() {
            return time_taker_rate;
        }

        public void setTime_taker_rate(String time_taker_rate) {
            this.time_taker_rate = time_taker_rate;
        }

        public String getTime_space() {
            return time_space;
        }

        public void setTime_space(String time_space) {
            this.time_space = time_space;
        }

        public String getTime_single_amount() {
            return time_single_amount;
        }

        public void setTime_single_amount(String time_single_amount) {
            this.time_single_amount = time_single_amount;
        }

        public String getTime_price_limit() {
            return time_price_limit;
        }

        public void setTime_price_limit(String time_price_limit) {
            this.time_price_limit = time_price_limit;
        }

        public List<String> getMix_exchange() {
            return mix_exchange;
        }

        public void setMix_exchange(List<String> mix_exchange) {
            this.mix_exchange = mix_exchange;
        }
    }

    /**
     * One execution entry of the order. Unlike ShiftOrderBean it is not Serializable, so it cannot
     * be passed as a Serializable extra.
     */
    public static class OrdersBean {
        private String exchange_site;
        private String time;//成交时间
        /**
         * Source-side amount of the execution; it pairs with dst_amount for the two sides of the
         * coin-to-coin swap.
         */
        private String src_amount;//出手数
        /**
         * Destination-side amount of the execution; it has no setter counterpart in the
         * constructor and stays null if absent.
         */
        private String dst_amount;
        private String ave_price;//成交均价
        private String price;//初始成交价
        private String symbol;//币类型
        private String currency;//人民币符号
        private String amount;//总成交币量

        public String getExchange_site() {
            return exchange_site;
        }

        public void setExchange_site(String exchange_site) {
            this.exchange_site = exchange_site;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getSrc_amount() {
            return src_amount;
        }

        public void setSrc_amount(String src_amount) {
            this.src_amount = src_amount;
        }

        public String getDst_amount() {
            return dst_amount;
        }

        public void setDst_amount(String dst_amount) {
            this.dst_amount = dst_amount;
        }

        public String getAve_price() {
            return ave_price;
        }

        public void setAve_price(String ave_price) {
            this.ave_price = ave_price;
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
    }

}
