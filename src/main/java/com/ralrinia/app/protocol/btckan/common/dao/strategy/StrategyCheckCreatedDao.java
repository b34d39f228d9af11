/*
 * Extends ResultDao with an input limit object and a hash string, which are read and written
 * directly through their accessors. Both are null until set, and the class does not check or
 * combine them.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

public class StrategyCheckCreatedDao extends ResultDao {
    private StrategyInputLimitDao input_limit;
    private String hash;

    public StrategyInputLimitDao getInputLimit() {
        return input_limit;
    }

    public void setInputLimit(StrategyInputLimitDao input_limit) {
        this.input_limit = input_limit;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
