/*
 * Market coin categories, with helpers for naming, display labels and parsing. fromString uses the
 * same trim, uppercase and valueOf steps as Coin, and returns UNKNOWN for unmatched text.
 */
package com.ralrinia.app.util;

import com.ralrinia.app.R;

import java.util.ArrayList;
import java.util.List;

public enum CoinType {
    BTC, LTC, ALTCOIN, UNKNOWN;

    public static String toString(CoinType coinType) {
        return coinType.name();
    }

    public static String toChineseString(CoinType coinType) {
        // Labels come from string resources through Misc; UNKNOWN takes the default branch and
        // gets R.string.unknown.
        switch (coinType) {
            case BTC: return Misc.getStringAnyWhere(R.string.public_bitcoin);
            case LTC: return Misc.getStringAnyWhere(R.string.public_ltc);
            case ALTCOIN: return Misc.getStringAnyWhere(R.string.market_altcoin);
            default: return Misc.getStringAnyWhere(R.string.unknown);
        }
    }


    public static CoinType fromString(String s) {
        try {
            return CoinType.valueOf(s.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            return CoinType.UNKNOWN;
        }
    }


    /**
     * Each call builds a new anonymous ArrayList subclass holding BTC, LTC and ALTCOIN, in that
     * order; UNKNOWN is not included.
     */
    public static List<CoinType> createCoinTypeList() {
        return new ArrayList<CoinType>() {{
            add(CoinType.BTC);
            add(CoinType.LTC);
            add(CoinType.ALTCOIN);
        }};
    }
}
