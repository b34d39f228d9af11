/*
 * Holds a minimum, a maximum, two rate bounds and a decimal count, all kept as text apart from the
 * count. Numeric getters parse on each call through ConvertUtils.stringToDouble, passing 0.0 as
 * the fallback. The String getters depend on decimal to decide whether to parse.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;

public class LimitDao implements Serializable {

    private String min, max, min_rate, max_rate;
    private int decimal;//小数位数

    public double getMin() {
        // Parses on every call rather than caching; 0.0 is the fallback argument given to the
        // converter.
        return ConvertUtils.stringToDouble(min, 0.0);
    }

    public String getMinString() {
        // With zero decimals the text must be a plain integer: "05" comes back as "5", but "5.0"
        // or null makes Integer.parseInt throw NumberFormatException.
        if (decimal == 0){
            return String.valueOf(Integer.parseInt(min));
        }
        // For any other decimal count the text is returned unchanged, and a null min becomes the
        // string "null" through String.valueOf(Object).
        return String.valueOf(min);
    }

    public void setMin(String min) {
        this.min = min;
    }

    public double getMax() {
        return ConvertUtils.stringToDouble(max, 0.0);
    }

    public String getMaxString(){
        // Same rule as getMinString, applied to max.
        if (decimal == 0){
            return String.valueOf(Integer.parseInt(max));
        }
        return String.valueOf(max);
    }

    public void setMax(String max) {
        this.max = max;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public double getMinRate() {
        return ConvertUtils.stringToDouble(min_rate, 0.0);
    }

    public void setMinRate(String min_rate) {
        this.min_rate = min_rate;
    }

    public double getMaxRate() {
        return ConvertUtils.stringToDouble(max_rate, 0.0);
    }

    public void setMaxRate(String max_rate) {
        this.max_rate = max_rate;
    }

}
