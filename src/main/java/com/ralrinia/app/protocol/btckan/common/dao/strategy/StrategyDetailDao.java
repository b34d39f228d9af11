/*
 * Extends the creation record with what a strategy's detail view needs: the exchange link, pending
 * order counts, asset balance, profit and win figures, and run and end times. It inherits every
 * public field of StrategyCreateDao. Inherited values such as profit_rate, float_profit_rate,
 * fund_rate and the win counters get extra accessors here. tips, input_coin, input_token and the
 * two hang counts have getters only, so callers cannot change them.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.io.Serializable;

public class StrategyDetailDao extends StrategyCreateDao implements Serializable{
    private String link_type; //复制交易的链接类型
    private String link; //交易所链接
    private String tips; //仓位倾斜 提醒文字
    private String symbol;
    private String currency;
    private String input_coin;
    private String input_token;
    /**
     * These counts have getters only, and as ints they read 0 when nothing was written.
     */
    private int buy_hang_num; //买单挂单数量
    private int sell_hang_num; //卖单挂单数量
    private int order_num; //订单数量
    private StrategyAssetDao balance; //资产信息
    private int last_order_direction;
    private String profit;
    private String profit_rate_7;
    private String back_rate_7;
    private String win_rate;
    private String float_profit;
    /**
     * end_time and run_time are longs that read 0 when unset, and their getters return them
     * unchanged.
     */
    private long end_time;
    private long run_time;
    private int insufficient;


    public String getLink() {return link; }

    public void setLink(String link) { this.link = link; }

    public String getLinkType() {return link_type; }

    public void setLinkType(String link_type) { this.link_type = link_type; }

    public String getTips() {
        return tips;
    }

    public int getBuyHangNum() { return buy_hang_num; }

    public int getSellHangNum() { return sell_hang_num; }

    public String getInputCoin() {
        return input_coin;
    }

    public String getInputToken() {
        return input_token;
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

    public int getOrderNum() {
        return order_num;
    }

    public void setOrderNum(int order_num) {
        this.order_num = order_num;
    }

    public int getLastOrderDirection() {
        return last_order_direction;
    }

    public void setLastOrderDirection(int last_order_direction) {
        this.last_order_direction = last_order_direction;
    }

    public String getProfit() {
        return profit;
    }

    /**
     * This returns the same profit string as getProfit, with no conversion to a number. The
     * separate float_profit field is read through getFloatProfit.
     */
    public String getProfitFloatValue() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    /**
     * This reads the profit_rate field inherited from StrategyCreateDao, since this class declares
     * none of its own. setProfitRate and direct writes to the parent's public field therefore
     * change the same value. The same holds for float_profit_rate in getFloatProfitRate.
     */
    public String getProfitRate() {
        return profit_rate;
    }

    public void setProfitRate(String profit_rate) {
        this.profit_rate = profit_rate;
    }

    public String getProfitRate7() {
        return profit_rate_7;
    }

    public void setProfitRate7(String profit_rate_7) {
        this.profit_rate_7 = profit_rate_7;
    }

    public String getBackRate7() {
        return back_rate_7;
    }

    public void setBackRate7(String back_rate_7) {
        this.back_rate_7 = back_rate_7;
    }

    public String getWinRate() {
        return win_rate;
    }

    public void setWinRate(String win_rate) {
        this.win_rate = win_rate;
    }

    public String getFloatProfit() {
        return float_profit;
    }

    public void setFloatProfit(String float_profit) {
        this.float_profit = float_profit;
    }

    public String getFloatProfitRate() {
        return float_profit_rate;
    }

    public void setFloatProfitRate(String float_profit_rate) {
        this.float_profit_rate = float_profit_rate;
    }

    public long getEndTime() {
        return end_time;
    }

    public void setEndTime(long end_time) {
        this.end_time = end_time;
    }

    public long getRunTime() {
        return run_time;
    }

    public void setRunTime(long run_time) {
        this.run_time = run_time;
    }

    public StrategyAssetDao getBalance() {
        return balance;
    }

    public void setBalance(StrategyAssetDao balance) {
        this.balance = balance;
    }

    public int getInsufficient() {
        return this.insufficient;
    }

    public void setInsufficient(int insufficient) {
        this.insufficient= insufficient;
    }

    /**
     * These accessors wrap the parent's public fund_rate, today_win_times and win_times. They
     * exist only on this subclass, so code holding a plain StrategyCreateDao reference must use
     * the fields directly.
     */
    public String getFund_rate() {
        return fund_rate;
    }

    public void setFund_rate(String fund_rate) {
        this.fund_rate = fund_rate;
    }

    public int getToday_win_times() {
        return today_win_times;
    }

    public void setToday_win_times(int today_win_times) {
        this.today_win_times = today_win_times;
    }

    public int getWin_times() {
        return win_times;
    }

    public void setWin_times(int win_times) {
        this.win_times = win_times;
    }
}
