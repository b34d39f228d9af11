/*
 * One point of a strategy's profit chart, holding its time, cumulative and daily profit, balance,
 * benchmark and average price.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.io.Serializable;

public class StrategyLineDataDao implements Serializable {

    private String time; //时间戳
    private String benchmark;
    /**
     * profit and day_profit are floats, so they read 0 when absent and carry float precision,
     * while balance and price stay strings.
     */
    private float profit; //累计总收益
    private String balance; //策略可用初始资金
    private float day_profit; //每日获利
    private String price; //某天交易币种对应的均价

    /**
     * Long.parseLong runs on every call. A null time or a value like "1.5" throws
     * NumberFormatException, while "12345" returns 12345L.
     */
    public long getTime() {
        return Long.parseLong(time);
    }

    public void setTime(String time) { this.time = time; }

    public float getProfit() {
        return profit;
    }

    public void setProfit(float profit) {
        this.profit = profit;
    }

    public float getDayProfit() {return day_profit; }

    public void setDayProfit(float day_profit) { this.day_profit = day_profit;}

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBenchmark() { return benchmark; }

    public void setBenchmark(String benchmark) { this.benchmark = benchmark; }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) { this.price = price; }
}
