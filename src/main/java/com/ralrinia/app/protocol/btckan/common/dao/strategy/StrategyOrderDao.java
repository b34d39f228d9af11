package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.io.Serializable;

/**
 * An open order of a strategy: its price and amount.
 */
public class StrategyOrderDao implements Serializable {
    private String price;
    private String amount;

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }
}
