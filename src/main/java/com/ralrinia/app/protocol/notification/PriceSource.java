package com.ralrinia.app.protocol.notification;

/**
 * Which price of a market a notification watches; the order is that of the editor's price
 * spinners (R.array.notification_price_source).
 */
public enum PriceSource {
    LAST_PRICE,
    BID_PRICE,
    ASK_PRICE;

    /** The spinner position as a source; a position outside the list gives LAST_PRICE. */
    public static PriceSource fromIndex(int index) {
        PriceSource[] sources = values();
        return index >= 0 && index < sources.length ? sources[index] : LAST_PRICE;
    }
}
