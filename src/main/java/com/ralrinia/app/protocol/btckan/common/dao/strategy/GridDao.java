/*
 * Holds grid strategy settings: upper and lower limits, grid count, grid type, amount per grid and
 * an advanced flag. The full constructor sends the two limits and the amount through
 * ConvertUtils.bigDoubleFormat, while grid count and type are stored as given. Setters store their
 * argument raw, so a value set after construction skips that formatting. The no-argument
 * constructor leaves every text field null and advanced at 0.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;

public class GridDao {
    private String upper_limit;
    private String lower_limit;
    private String grid_num;
    private String grid_type;
    private String grid_amount;

    /**
     * An int flag stored and returned as given; this class does not restrict its values.
     */
    private int advanced;

    public GridDao() {
    }

    public GridDao(String upperLimit, String lowerLimit, String grid_num, String grid_type, String gridAmount, int advanced) {
        // Null or empty input is kept exactly as passed, because only non-empty text is formatted;
        // the same guard protects the lower limit and the amount.
        this.upper_limit = Misc.isEmptyOrNull(upperLimit) ? upperLimit : ConvertUtils.bigDoubleFormat(upperLimit);
        this.lower_limit = Misc.isEmptyOrNull(lowerLimit) ? lowerLimit : ConvertUtils.bigDoubleFormat(lowerLimit);
        // The grid count and type skip formatting and are stored verbatim.
        this.grid_num = grid_num;
        this.grid_type = grid_type;
        this.grid_amount = Misc.isEmptyOrNull(gridAmount) ? gridAmount : ConvertUtils.bigDoubleFormat(gridAmount);
        this.advanced = advanced;
    }

    public String getUpperLimit() {
        return upper_limit;
    }

    public String getLowerLimit() {
        return lower_limit;
    }

    public String getGridNum() {
        return grid_num;
    }

    public String getGridType() {
        return grid_type;
    }

    public String getGridAmount() {
        return grid_amount;
    }

    /**
     * Unlike the constructor, this setter does not format its argument.
     */
    public void setUpperLimit(String upper_limit) {
        this.upper_limit = upper_limit;
    }

    public void setLowerLimit(String lower_limit) {
        this.lower_limit = lower_limit;
    }

    public void setGridNum(String grid_num) {
        this.grid_num = grid_num;
    }

    public void setGridType(String grid_type) {
        this.grid_type = grid_type;
    }

    public void setGridAmount(String grid_amount) {
        this.grid_amount = grid_amount;
    }

    public int getAdvanced() {
        return advanced;
    }

    public void setAdvanced(int advanced) {
        this.advanced = advanced;
    }
}
