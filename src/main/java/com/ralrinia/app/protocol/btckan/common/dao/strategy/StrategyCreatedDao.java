/*
 * Wraps the reply to a strategy creation: the created strategy, of which only the id is readable,
 * plus a payment instruction string.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

public class StrategyCreatedDao extends ResultDao {
    private StrategyCreateFinishDao strategy;
    private String pay_data; //付款指令

    public StrategyCreateFinishDao getStrategy() {
        return strategy;
    }

    public void setStrategy(StrategyCreateFinishDao strategy) {
        this.strategy = strategy;
    }

    public String getPayData() { return pay_data; }

    public void setPayData(String data) { pay_data = data; }

    /**
     * id has package-private access and no setter, so code outside this package can only read it
     * through getId.
     */
    public static class StrategyCreateFinishDao {
        String id;

        public String getId() {
            return this.id;
        }
    }
}
