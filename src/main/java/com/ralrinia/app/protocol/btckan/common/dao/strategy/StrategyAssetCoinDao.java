package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.io.Serializable;

/**
 * One coin of a strategy's assets: what is free, what is held in open orders (period) and its
 * worth in USDT.
 */
public class StrategyAssetCoinDao implements Serializable {
    private String name;
    private String available;
    private String period;
    private String usdt_amount;

    public String getName() {
        return name;
    }

    public String getAvailable() {
        return available;
    }

    public String getPeriod() {
        return period;
    }

    public String getUsdtAmount() {
        return usdt_amount;
    }
}
