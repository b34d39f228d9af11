/*
 * Fixed set of two stock kinds, BTC and LTC.
 */
package com.ralrinia.app.util;

public enum StockType {
    BTC,
    LTC
}
