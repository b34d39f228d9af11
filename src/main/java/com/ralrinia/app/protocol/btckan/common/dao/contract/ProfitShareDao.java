package com.ralrinia.app.protocol.btckan.common.dao.contract;

import java.io.Serializable;

/**
 * A lead trader's profit share: its value and the range it may take (fractions, as strings), and
 * how often it may be changed (count times in limit days).
 */
public class ProfitShareDao implements Serializable {
    public String value;
    public String max;
    public String min;
    private int limit;
    private int count;

    public String getValue() {
        return value;
    }

    public int getLimit() {
        return limit;
    }

    public int getCount() {
        return count;
    }
}
