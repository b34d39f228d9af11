/*
 * Holds a strategy analysis result: creation time, risk, input coin, a TradePair and a list of
 * time-series points. Both timestamps are stored as received and multiplied by 1000 only when
 * read, so the scaling happens in the getters, not the setters. DataBean holds one point of the
 * series, with float totals, profits and rates, and both classes are Serializable.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TradePair;

import java.io.Serializable;
import java.util.List;

public class StrategyAnalysisDao extends ResultDao implements Serializable {


    private long created;
    private float risk;
    private List<DataBean> data;
    private String input_coin;
    private TradePair coin_info;

    public long getCreated() {
        // Scales on each read, so 1600000000 stored returns 1600000000000; the long result cannot
        // overflow for any int input, since 2147483647 times 1000 still fits.
        return created * 1000;
    }

    /**
     * Takes an int and widens it into the long field, so stored values are limited to the int
     * range.
     */
    public void setCreated(int created) {
        this.created = created;
    }

    public float getRisk() {
        return risk;
    }

    public void setRisk(float risk) {
        this.risk = risk;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getInput_coin() {
        return input_coin;
    }

    public void setInput_coin(String input_coin) {
        this.input_coin = input_coin;
    }

    public TradePair getCoin_info() {
        return coin_info;
    }

    public void setCoin_info(TradePair coin_info) {
        this.coin_info = coin_info;
    }

    /**
     * One point of the analysis series; the getters and setters pass each float through untouched.
     */
    public static class DataBean implements Serializable {

        private long time;
        private float total_profit;
        private float profit;
        private float rate;
        private float benchmark_rate;
        private float benchmark;

        public long getTime() {
            // Also multiplies by 1000 on read; because the setter takes a full long, values above
            // about 9.2e15 would overflow.
            return time * 1000;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public float getTotal_profit() {
            return total_profit;
        }

        public void setTotal_profit(float total_profit) {
            this.total_profit = total_profit;
        }

        public float getProfit() {
            return profit;
        }

        public void setProfit(float profit) {
            this.profit = profit;
        }

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public float getBenchmark_rate() {
            return benchmark_rate;
        }

        public void setBenchmark_rate(float benchmark_rate) {
            this.benchmark_rate = benchmark_rate;
        }

        public float getBenchmark() {
            return benchmark;
        }

        public void setBenchmark(float benchmark) {
            this.benchmark = benchmark;
        }
    }
}
