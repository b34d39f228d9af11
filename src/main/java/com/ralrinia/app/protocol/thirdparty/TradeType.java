/*
 * Maps the buy/sell direction between enum values, numeric ids, direction strings, role codes and
 * display labels. The constructor ids are UNKNOWN 0, BUY 1 and SELL 2. fromRole and toCode number
 * BUY 0 and SELL 1, while toRole uses BUY 1 and 2 for everything else.
 */
package com.ralrinia.app.protocol.thirdparty;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;

public enum TradeType {
    UNKNOWN(0),
    BUY(1),
    SELL(2);

    private int mId;

    private TradeType(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    /**
     * Scans values() in turn; any id other than 0, 1 or 2 yields UNKNOWN.
     */
    public static TradeType fromId(int id) {
        for (TradeType type : TradeType.values()) {
            if (type.getId() == id) {
                return type;
            }
        }

        return UNKNOWN;
    }

    /**
     * Trims and uppercases the text, so " bid " gives BUY. Unrecognized text returns null rather
     * than UNKNOWN, and a null argument throws NullPointerException.
     */
    public static TradeType fromString(String type) {
        String newType = type.trim().toUpperCase();

        if (newType.equals("ASK") || newType.equals("SELL")) {
            return TradeType.SELL;
        } else if (newType.equals("BID") || newType.equals("BUY")) {
            return TradeType.BUY;
        }

        return null;
    }

    /**
     * getLabel gives "" for UNKNOWN, while getLongLabel gives "--".
     */
    public static String getLabel(TradeType type) {
        switch (type) {
            case BUY:
                return BtckanApplication.getResourceString(R.string.spot_buy);
            case SELL:
                return BtckanApplication.getResourceString(R.string.spot_sell);
            default:
                return "";
        }
    }

    public static String getLongLabel(TradeType type) {
        switch (type) {
            case BUY:
                return BtckanApplication.getResourceString(R.string.spot_trade_buy);
            case SELL:
                return BtckanApplication.getResourceString(R.string.spot_sell_button);
            default:
                return "--";
        }
    }

    /**
     * BUY gives 1; SELL and UNKNOWN both give 2. A null argument throws NullPointerException.
     */
    public static int toRole(TradeType tradeType) {
        if (tradeType.equals(TradeType.BUY)) {
            return 1;
        } else {
            return 2;
        }
    }

    public static TradeType fromRole(int roleId) {
        if (roleId == 0) {
            return TradeType.BUY;
        } else if (roleId == 1) {
            return TradeType.SELL;
        }
        return TradeType.UNKNOWN;
    }

    /**
     * The exchange's role code, the inverse of fromRole: BUY gives 0, SELL 1, anything else -1.
     */
    public static int toCode(TradeType tradeType) {
        return tradeType == BUY ? 0 : tradeType == SELL ? 1 : -1;
    }

    /**
     * BUY and SELL swap, and UNKNOWN maps to itself.
     */
    public static TradeType reverse(TradeType tradeType) {
        if (tradeType.equals(TradeType.BUY)) {
            return TradeType.SELL;
        } else if (tradeType.equals(TradeType.SELL)) {
            return TradeType.BUY;
        }{
            return TradeType.UNKNOWN;
        }
    }
}
