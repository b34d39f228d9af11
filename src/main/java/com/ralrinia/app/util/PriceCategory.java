/*
 * Lists five price categories as plain constants with no fields or behavior.
 */
package com.ralrinia.app.util;

public enum PriceCategory {
    Custom,
    PriceGroup,
    exchange,
    data,
    CopyTrade,
}
