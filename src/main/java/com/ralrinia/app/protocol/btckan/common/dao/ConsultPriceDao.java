package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * What one exchange would give in a flash convert: stdAmount of stdSymbol for the amount of
 * symbol asked about.
 */
public class ConsultPriceDao {
    private String exchange;
    private String icon;
    private String symbol;
    private String stdSymbol;
    private String stdAmount;

    public String getExchange() {
        return exchange;
    }

    public String getIcon() {
        return icon;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getStdSymbol() {
        return stdSymbol;
    }

    public String getStdAmount() {
        return stdAmount;
    }
}
