package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * An event sent to a web page when a trading pair was chosen: its symbol id and whether it is a
 * custom one.
 */
public class H5TradeEventDao {
    private String eventName;
    private Param params;

    public H5TradeEventDao(String eventName, String symbol_id, String custom) {
        this.eventName = eventName;
        this.params = new Param(symbol_id, custom);
    }

    public static class Param {
        String symbol_id;
        String custom;

        public Param(String symbol_id, String custom) {
            this.symbol_id = symbol_id;
            this.custom = custom;
        }
    }
}
