package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.io.Serializable;

/**
 * The pair a strategy trades: its coin symbol and the currency it is priced in.
 */
public class StrategyCoinInfoDao implements Serializable {
    private String symbol;
    private String currency;

    public String getSymbol() {
        return symbol;
    }

    public String getCurrency() {
        return currency;
    }
}
