/*
 * Maps between list positions, coin symbols and the numeric string codes defined here, through one
 * lazily created shared instance. Positions 0 to 5 and the symbols BTC, ETH, BCH, DASH, HSR and
 * SAFE map to codes 1 to 6, and getBillCoinString maps a code back to its symbol. Any input
 * outside these gives an empty string.
 */
package com.ralrinia.app.protocol.asset;

public class BillCoin {
    /**
     * 各币币种
     */
    public final static String BTC = "1";

    public final static String ETH = "2";

    public final static String BCH = "3";

    public final static String DASH = "4";

    public final static String HSR = "5";

    public final static String SAFE = "6";

    public final static String OTHER = "7";

    /**
     * 获取币种
     */

    public String getBillCoinFromItemPosition(int positon) {

        // Position order must match code order: position 0 gives 1 (BTC) and position 5 gives 6
        // (SAFE).
        switch (positon) {
            case 0:
                return BTC;
            case 1:
                return ETH;
            case 2:
                return BCH;
            case 3:
                return DASH;
            case 4:
                return HSR;
            case 5:
                return SAFE;
        }
        return "";
    }

    public String getBillCoin(String symbol) {
        // Upper-casing first makes the match case-insensitive, so btc and Btc both give 1.
        symbol = symbol.toUpperCase();
        switch (symbol) {
            case "BTC":
                return BTC;
            case "ETH":
                return ETH;
            case "BCH":
                return BCH;
            case "DASH":
                return DASH;
            case "HSR":
                return HSR;
            case "SAFE":
                return SAFE;
        }
        return "";
    }

    /**
     * Reverse of getBillCoin: the argument is a code, not a symbol, so 3 gives BCH.
     */
    public String getBillCoinString(String symbol) {
        switch (symbol) {
            case BTC:
                return "BTC";
            case ETH:
                return "ETH";
            case BCH:
                return "BCH";
            case DASH:
                return "DASH";
            case HSR:
                return "HSR";
            case SAFE:
                return "SAFE";
        }
        return "";
    }

    private static BillCoin mInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BillCoin getInstance() {
        if (mInstance == null) {
            mInstance = new BillCoin();
        }
        return mInstance;
    }

}
