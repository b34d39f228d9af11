/*
 * Groups the input bounds for each strategy setting, each held as a LimitDao. Grid spacing is
 * split into arithmetric and geometric variants inside the nested GridSpanDao. Callers fetch the
 * bound for a setting through the matching getter. Any bound that was never set stays null, so
 * check each getter's result for null before use.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.io.Serializable;

public class StrategyInputLimitDao implements Serializable {
    private LimitDao grid_profit;
    private LimitDao grid_num;
    private LimitDao lower_limit;
    private LimitDao upper_limit;
    /**
     * Although the field comment calls this the current price, it is typed LimitDao like the other
     * bounds, not a price string.
     */
    private LimitDao begin_price; //当前市价
    private GridSpanDao grid_span;
    private LimitDao risk_rate;
    private LimitDao grid_amount;
    private LimitDao amount;

    /**
     * Being a static nested class, it can be created without an enclosing instance. It implements
     * Serializable because the enclosing class is Serializable and holds it in grid_span, and Java
     * serialization throws NotSerializableException on a field whose object does not implement
     * Serializable.
     */
    public static class GridSpanDao implements Serializable{
        private LimitDao arithmetric;
        private LimitDao geometric;
        public LimitDao getArithmetric() {
            return arithmetric;
        }

        public void setArithmetric(LimitDao arithmetric) {
            this.arithmetric = arithmetric;
        }

        public LimitDao getGeometric() {
            return geometric;
        }

        public void setGeometric(LimitDao geometric) {
            this.geometric = geometric;
        }
    }

    public LimitDao getGridProfit() {
        return grid_profit;
    }

    public void setGridProfit(LimitDao grid_profit) {
        this.grid_profit = grid_profit;
    }

    public LimitDao getGridNum() {
        return grid_num;
    }

    public void setGridNum(LimitDao grid_num) {
        this.grid_num = grid_num;
    }

    public LimitDao getLowerLimit() {
        return lower_limit;
    }

    public void setLowerLimit(LimitDao lower_limit) {
        this.lower_limit = lower_limit;
    }

    public LimitDao getUpperLimit() {
        return upper_limit;
    }

    public void setUpperLimit(LimitDao upper_limit) {
        this.upper_limit = upper_limit;
    }

    public LimitDao getBeginPrice() {
        return begin_price;
    }

    public void setBeginPrice(LimitDao begin_price) {
        this.begin_price = begin_price;
    }

    public GridSpanDao getGridSpan() {
        return grid_span;
    }

    public void setGridSpan(GridSpanDao grid_span) {
        this.grid_span = grid_span;
    }

    public LimitDao getRiskRate() {
        return risk_rate;
    }

    public void setRiskRate(LimitDao risk_rate) {
        this.risk_rate = risk_rate;
    }

    public LimitDao getGridAmount() {
        return grid_amount;
    }

    public void setGridAmount(LimitDao grid_amount) {
        this.grid_amount = grid_amount;
    }

    public LimitDao getAmount() {
        return amount;
    }

    public void setAmount(LimitDao amount) {
        this.amount = amount;
    }
}
