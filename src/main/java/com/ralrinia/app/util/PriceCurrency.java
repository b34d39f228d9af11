/*
 * Pairs each of four currency options with a fixed integer id and resolves ids back to constants.
 */
package com.ralrinia.app.util;

public enum PriceCurrency {
    UNKNOWN(0),
    DEFAULT(1),
    CNY(2),
    USD(3);

    private int mId;
    private PriceCurrency(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    /**
     * Scans every constant in turn; an unmatched id, such as 7, returns UNKNOWN rather than null.
     */
    public static PriceCurrency fromId(int id) {
        for(PriceCurrency currency: PriceCurrency.values()) {
            if (currency.getId() == id) {
                return currency;
            }
        }
        return PriceCurrency.UNKNOWN;
    }
}
