/*
 * String identifiers for kinds of exchange. Values differ in case and style, e.g. "Strategy",
 * "contract" and "LEADING_TRADE_STRATEGY", and C2C and CTC are distinct strings, so comparisons
 * must match exactly.
 */
package com.ralrinia.app.util;

public class ExchangeType {

    public static final String SWAP = "swap";
    public static final String OTC = "otc";
    public static final String C2C = "c2c";
    public static final String CTC = "ctc";
    public static final String WEB3 = "web3";
    public static final String CON = "contract";
    public static final String ST = "Strategy";
    public static final String LEADING_ST = "Leading_Strategy";
    public static final String LEADING_CON = "Leading_contract";
    public static final String LEADING_TRADE_STRATEGY = "LEADING_TRADE_STRATEGY";
    public static final String MY_LEADING_TRADE = "MY_LEADING_TRADE";
    public static final String FIN="finance";
}
