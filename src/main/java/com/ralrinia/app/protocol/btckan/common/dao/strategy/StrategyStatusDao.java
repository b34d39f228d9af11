/*
 * Serializable holder for one strategy's performance figures: profit and rates, accumulated run
 * time, order count, win counts, and float and fund figures. Most values are strings passed
 * through unchanged. Only run_time is a long and two of the win counts are ints, and those default
 * to 0 when unset. Some fields are private with camelCase accessors, while the fields from
 * win_times on are public and also have underscore-named accessors, so either route reads and
 * writes the same value.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.io.Serializable;

/**
 * 戦略詳細エンティティクラス
 */
public class StrategyStatusDao implements Serializable {

    /**
     * 表示フィールド
     */
    private StrategyShowField show_field;
    /**
     * 収益
     */
    private String profit;
    /**
     * 収益率
     */
    private String profit_rate;
    /**
     * 累計実行時間
     */
    private long run_time;
    /**
     * 注文数
     */
    private String order_num;
    /**
     * 勝率
     */
    private String win_rate;
    /**
     * 7日間収益率
     */
    private String profit_rate_7;
    /**
     * 7日以内の最大下げ幅
     */
    private String back_rate_7;
    /**
     * 利益回数
     */
    public int win_times;
    /**
     * 平均利益回数
     */
    public String avg_win_times;
    /**
     * 今日の利益回数
     */
    public int today_win_times;

    /**
     * 戦略利益
     */
    public String strategy_profit;

    /**
     * 戦略利回り
     */
    public String strategy_profit_rate;

    /**
     * Public like its neighbours; getFund_rate and setFund_rate access the same field directly.
     */
    public String fund_rate;

    /**
     * 浮動利益
     */
    public String float_profit;

    /**
     * 浮動利回り
     */
    public String float_profit_rate;

    /**
     * 表示フィールドを取得
     *
     * @return 表示フィールド
     */
    public StrategyShowField getShowField() {
        return show_field;
    }

    /**
     * 表示フィールドを設定
     *
     * @param show_field 表示フィールド
     */
    public void setShowField(StrategyShowField show_field) {
        this.show_field = show_field;
    }

    /**
     * 損益を取得
     *
     * @return 損益
     */
    public String getProfit() {
        return profit;
    }

    /**
     * 損益を設定
     *
     * @param profit 損益
     */
    public void setProfit(String profit) {
        this.profit = profit;
    }

    /**
     * 収益率を取得
     *
     * @return 収益率
     */
    public String getProfitRate() {
        return profit_rate;
    }

    /**
     * 収益率を設定
     *
     * @param profit_rate 収益率
     */
    public void setProfitRate(String profit_rate) {
        this.profit_rate = profit_rate;
    }

    /**
     * 累計実行時間を取得
     *
     * @return 累計時間
     */
    public long getRunTime() {
        // Defaults to 0 when unset; this class does not fix a unit for the value.
        return run_time;
    }

    /**
     * 累計実行時間を設定
     *
     * @param run_time 累計時間
     */
    public void setRunTime(long run_time) {
        this.run_time = run_time;
    }

    /**
     * 注文数を取得
     *
     * @return 注文数
     */
    public String getOrderNum() {
        return order_num;
    }

    /***
     * 注文数を設定
     *
     * @param order_num 注文数
     */
    public void setOrderNum(String order_num) {
        this.order_num = order_num;
    }

    /***
     * 勝率を取得
     *
     * @return 勝率
     */
    public String getWinRate() {
        return win_rate;
    }

    /***
     * 勝率を設定
     *
     * @param win_rate 勝率
     */
    public void setWinRate(String win_rate) {
        this.win_rate = win_rate;
    }

    /***
     * 7日間収益率を取得
     *
     * @return 7日間収益率
     */
    public String getProfitRate7() {
        return profit_rate_7;
    }

    /***
     * 7日間収益率を設定
     *
     * @param profit_rate_7 7日間収益率
     */
    public void setProfitRate7(String profit_rate_7) {
        this.profit_rate_7 = profit_rate_7;
    }

    /***
     * 7日以内の最大下げ幅
     *
     * @return 七日以内の下げ幅
     */
    public String getBackRate7() {
        return back_rate_7;
    }

    /**
     * 7日以内の最大下げ幅
     *
     * @param back_rate_7 七日以内の下げ幅
     */
    public void setBackRate7(String  back_rate_7) {
        this.back_rate_7 = back_rate_7;
    }

    /**
     * Int count that defaults to 0, so an absent value reads as zero wins.
     */
    public int getToday_win_times() {
        return today_win_times;
    }

    public void setToday_win_times(int today_win_times) {
        this.today_win_times = today_win_times;
    }

    /**
     * Kept as a String, while win_times and today_win_times are ints.
     */
    public String getAvg_win_times() {
        return avg_win_times;
    }

    public void setAvg_win_times(String avg_win_times) {
        this.avg_win_times = avg_win_times;
    }

    public int getWin_times() {
        return win_times;
    }

    public void setWin_times(int win_times) {
        this.win_times = win_times;
    }

    /**
     * The class has no matching setter; float_profit_rate is public and can be assigned directly.
     */
    public String getFloatProfitRate(){
        return float_profit_rate;
    }

    /**
     * Writes the same profit_rate field as setProfitRate, so the two setters are interchangeable
     * and the last call wins.
     */
    public void setProfit_rate(String profit_rate) {
        this.profit_rate = profit_rate;
    }

    public String getStrategy_profit_rate() {
        return strategy_profit_rate;
    }

    public void setStrategy_profit_rate(String strategy_profit_rate) {
        this.strategy_profit_rate = strategy_profit_rate;
    }

    public String getFund_rate() {
        return fund_rate;
    }

    public void setFund_rate(String fund_rate) {
        this.fund_rate = fund_rate;
    }

    /**
     * strategy_profit is separate from profit; neither is derived from the other here.
     */
    public String getStrategy_profit() {
        return strategy_profit;
    }

    public void setStrategy_profit(String strategy_profit) {
        this.strategy_profit = strategy_profit;
    }

    public String getFloatProfit() {
        return float_profit;
    }

    /**
     * Underscore-named counterpart of getFloatProfit; both use float_profit.
     */
    public void setFloat_profit(String float_profit) {
        this.float_profit = float_profit;
    }
}
