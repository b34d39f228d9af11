/*
 * Enum of two types, each mapped to the CoinType constant of the same name; a null argument yields
 * null.
 */
package com.ralrinia.app.util;

public enum MiningType {
    BTC, LTC;

    public static CoinType getCoin(MiningType miningType) {
        if (miningType == MiningType.BTC) {
            return CoinType.BTC;
        } else if (miningType == MiningType.LTC) {
            return CoinType.LTC;
        }
        return null;
    }
}
