package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * A coin's balance that can be taken out: what is available and what is still pending.
 */
public class BalanceDetailDao {
    private String name;
    private String icon;
    private AmountDao available;
    private AmountDao pending;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public AmountDao getAvailable() {
        return available;
    }

    public AmountDao getPending() {
        return pending;
    }

    public static class AmountDao {
        private String amount;

        public String getAmount() {
            return amount;
        }
    }
}
