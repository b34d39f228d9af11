/*
 * Holds the shared base URL onto which signed private requests append endpoints.
 */
package com.ralrinia.app.protocol.thirdparty.bitfinex;

public abstract class BitfinexTradeMarket {
    public static String HOST = "https://api.bitfinex.com/v1";
}
