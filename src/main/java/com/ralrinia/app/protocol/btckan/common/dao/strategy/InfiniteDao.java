/*
 * Holds infinite-grid settings: amount, type, profit, span, begin price, both limits and an
 * advanced flag. The single constructor formats the amount, begin price and both limits through
 * ConvertUtils.bigDoubleFormat when they are non-empty, and it stores type, profit and span as
 * given. Setters write their value raw, skipping that formatting, and advanced has no setter, so
 * it stays fixed after construction. There is no no-argument constructor, so every instance must
 * be built with all eight values.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

public class InfiniteDao {
    private String grid_amount;
    private String grid_type;
    private String grid_profit;
    private String grid_span;
    private String begin_price;
    private String upper_limit;
    private String lower_limit;

    /**
     * Fixed at construction, because only a getter exists for it.
     */
    private int advanced;

    public InfiniteDao(String gridAmount, String grid_type, String grid_profit, String grid_span, String beginPrice, String upperLimit, String lowerLimit, int advanced) {
        // Null or empty text bypasses formatting and is kept as passed; the begin price and the
        // limits below follow the same rule.
        this.grid_amount = Misc.isEmptyOrNull(gridAmount) ? gridAmount : ConvertUtils.bigDoubleFormat(gridAmount);
        this.grid_type = grid_type;
        // Profit and span are stored verbatim, without formatting.
        this.grid_profit = grid_profit;
        this.grid_span = grid_span;
        this.begin_price = Misc.isEmptyOrNull(beginPrice) ? beginPrice : ConvertUtils.bigDoubleFormat(beginPrice);
        this.upper_limit = Misc.isEmptyOrNull(upperLimit) ? upperLimit : ConvertUtils.bigDoubleFormat(upperLimit);
        this.lower_limit = Misc.isEmptyOrNull(lowerLimit) ? lowerLimit : ConvertUtils.bigDoubleFormat(lowerLimit);
        this.advanced = advanced;
    }

    public String getGridAmount() {
        return grid_amount;
    }

    /**
     * Stores the value unformatted, unlike the constructor.
     */
    public void setGridAmount(String grid_amount) {
        this.grid_amount = grid_amount;
    }

    public String getGridType() {
        return grid_type;
    }

    public void setGridType(String grid_type) {
        this.grid_type = grid_type;
    }

    public String getGridProfit() {
        return grid_profit;
    }

    public void setGridProfit(String grid_profit) {
        this.grid_profit = grid_profit;
    }

    public String getGridSpan() {
        return grid_span;
    }

    public void setGridSpan(String grid_span) {
        this.grid_span = grid_span;
    }

    public String getBeginPrice() {
        return begin_price;
    }

    public void setBeginPrice(String begin_price) {
        this.begin_price = begin_price;
    }


    public String getUpperLimit() {
        return upper_limit;
    }

    public void setUpperLimit(String upper_limit) {
        this.upper_limit = upper_limit;
    }

    public String getLowerLimit() {
        return lower_limit;
    }

    public void setLowerLimit(String lower_limit) {
        this.lower_limit = lower_limit;
    }

    public int getAdvanced() {
        return advanced;
    }
}
