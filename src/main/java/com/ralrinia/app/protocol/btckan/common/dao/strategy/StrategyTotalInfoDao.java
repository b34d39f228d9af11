/*
 * Aggregate figures across strategies, added on top of what ResultDao carries: running and total
 * counts, starting and current balances, and today's and overall profit. Each value, counts
 * included, is stored as a String and only passed through the plain getters and setters.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

/**
 * 戦略総情報DAO
 */
public class StrategyTotalInfoDao extends ResultDao {
    /**
     * 実行中の戦略数
     */
    private String run_num;
    /**
     * 戦略総数
     */
    private String total_num;
    /**
     * 戦略初期資金総量
     */
    private String input_balance;
    /**
     * 現在残高
     */
    private String current_balance;
    /**
     * 戦略今日の総損益
     */
    private String today_profit;
    /**
     * 戦略の総損益
     */
    private String total_profit;
    /**
     * 損益
     */
    private String profit;
    /**
     * 損益率
     */
    private String profit_rate;

    /**
     * Counts are strings, so they must be parsed before comparing; as text, "10" sorts before "9".
     */
    public String getRunNum() {
        return run_num;
    }

    public void setRunNum(String run_num) {
        this.run_num = run_num;
    }

    public String getTotalNum() {
        return total_num;
    }

    public void setTotalNum(String total_num) {
        this.total_num = total_num;
    }

    public String getInputBalance() {
        return input_balance;
    }

    public void setInputBalance(String input_balance) {
        this.input_balance = input_balance;
    }

    public String getCurrentBalance() {
        return current_balance;
    }

    public void setCurrentBalance(String current_balance) {
        this.current_balance = current_balance;
    }

    public String getTodayProfit() {
        return today_profit;
    }

    public void setTodayProfit(String today_profit) {
        this.today_profit = today_profit;
    }

    public String getTotalProfit() {
        return total_profit;
    }

    public void setTotalProfit(String total_profit) {
        this.total_profit = total_profit;
    }

    /**
     * profit and profit_rate are stored on their own; this class does not compute them from the
     * balances or from the other profit fields.
     */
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
}
