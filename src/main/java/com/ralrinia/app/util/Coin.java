/*
 * Fixed list of coins, with conversions to and from strings and CurrencyType. fromString trims and
 * uppercases its argument before valueOf, so " doge " gives DOGE, and any unmatched text gives
 * UNKNOWN; a null argument throws NullPointerException from trim().
 */
package com.ralrinia.app.util;

import com.ralrinia.app.protocol.thirdparty.CurrencyType;

public enum Coin {
    BTC, LTC, BTS, DOGE, UNKNOWN;

    public static String toString(Coin coin) {
        return coin.name();
    }

    public static Coin fromString(String string) {
        Coin coin;
        try {
            coin = Coin.valueOf(string.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            coin = Coin.UNKNOWN;
        }
        return coin;
    }


    public static CurrencyType toCurrencyType(Coin coin) {
        switch (coin) {
            case BTC: return CurrencyType.BTC;
            case LTC: return CurrencyType.LTC;
            case BTS: return CurrencyType.BTS;
            // CurrencyType spells this constant DOG, not DOGE; UNKNOWN falls through to
            // CurrencyType.UNKNOWN.
            case DOGE: return CurrencyType.DOG;
        }
        return CurrencyType.UNKNOWN;
    }
}
