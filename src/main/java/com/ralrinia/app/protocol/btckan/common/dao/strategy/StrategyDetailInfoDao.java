/*
 * Wraps a single StrategyDetailDao in a ResultDao reply. getStrategy returns null until the
 * strategy is set.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

public class StrategyDetailInfoDao extends ResultDao {
    private StrategyDetailDao strategy;

    public StrategyDetailDao getStrategy() {
        return strategy;
    }

    public void setStrategy(StrategyDetailDao strategy) {
        this.strategy = strategy;
    }
}
