package com.ralrinia.app.protocol.thirdparty.btcchina;

public enum OrderType {
    MARKET, LIMITED;

    /**
     * Trims and upper-cases before valueOf, so " market " gives MARKET. Any other name throws
     * IllegalArgumentException.
     */
    public static OrderType fromString(String orderType) {
        return OrderType.valueOf(orderType.trim().toUpperCase());
    }
}
