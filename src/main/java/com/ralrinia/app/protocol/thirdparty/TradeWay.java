/*
 * Holds two way codes: isLimitOrder tests for PRICE (1) and isMarketOrder for AMOUNT (2); any
 * other value fails both.
 */
package com.ralrinia.app.protocol.thirdparty;

public class TradeWay {
    public final static int PRICE = 1;
    public final static int AMOUNT = 2;


    public static boolean isLimitOrder(int type) {
        return PRICE == type;
    }

    public static boolean isMarketOrder(int type) {
        return AMOUNT == type;
    }

}
