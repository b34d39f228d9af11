/*
 * Holds the statistics block of one AI strategy, which AIStrategyDao keeps in its stat field. Most
 * figures are stored as text exactly as received, and only run time, order count and win count are
 * numeric. Implementing Serializable lets the enclosing AIStrategyDao, which is also Serializable,
 * carry this object along.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.io.Serializable;

public class AIStatDao implements Serializable {

    /**
     * The String figures are never parsed or rounded here, so callers that need numbers must
     * convert them and handle null or malformed text themselves.
     */
    private String float_profit;//浮动收益
    private String float_profit_rate;//百分比
    /**
     * A raw long; this class neither converts nor scales it.
     */
    private long run_time;//运行时间
    /**
     * Counts use int and default to 0 when absent.
     */
    private int order_num;//交易次数
    private String win_rate;//胜率
    private String profit_rate_7;//7天收益率
    private String back_rate_7;//7天回测率
    private String risk_price;//风险金
    private String profit;//总收益
    private String profit_rate;//总收益率
    private String strategy_profit;//策略收益
    private String strategy_profit_rate;//策略收益率
    private int win_times;//盈利次数
    private String avg_win_times;//平均盈利次数
    /**
     * 资金费
     */
    private String fund_rate;

    /**
     * Each getter returns the stored value untouched, so a text figure missing from the data comes
     * back as null rather than an empty or zero string.
     */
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

    /**
     * Returned unscaled, unlike the timestamps in StrategyAnalysisDao, which are multiplied by
     * 1000.
     */
    public long getRunTime() {
        return run_time;
    }

    public void setRunTime(long run_time) {
        this.run_time = run_time;
    }

    public int getOrderNum() {
        return order_num;
    }

    public void setOrderNum(int order_num) {
        this.order_num = order_num;
    }

    public String getWinRate() {
        return win_rate;
    }

    public void setWinRate(String win_rate) {
        this.win_rate = win_rate;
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

    public String getRiskPrice() {
        return risk_price;
    }

    public void setRiskPrice(String risk_price) {
        this.risk_price = risk_price;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getProfitRate() {
        return profit_rate;
    }

    public void setProfitRate(String profit_rate) {
        this.profit_rate = profit_rate;
    }


    public String getStrategyProfit() {
        return strategy_profit;
    }

    public void setStrategyProfit(String strategy_profit) {
        this.strategy_profit = strategy_profit;
    }

    public String getStrategyProfitRate() {
        return strategy_profit_rate;
    }

    public void setStrategyProfitRate(String strategy_profit_rate) {
        this.strategy_profit_rate = strategy_profit_rate;
    }

    /**
     * The getter for win_times keeps the underscored name, while its setter uses setWinTimes; both
     * refer to the same field.
     */
    public int getWin_times() {
        return win_times;
    }

    public void setWinTimes(int win_times) {
        this.win_times = win_times;
    }

    public String getAvgWinTimes() {
        return avg_win_times;
    }

    public void setAvgWinTimes(String avg_win_times) {
        this.avg_win_times = avg_win_times;
    }

    public String getFundRate() {
        return fund_rate;
    }

    public void setFundRate(String fund_rate) {
        this.fund_rate = fund_rate;
    }

}
