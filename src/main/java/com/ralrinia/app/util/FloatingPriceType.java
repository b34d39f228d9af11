package com.ralrinia.app.util;

/**
 * Which price the floating window shows; the order is that of the settings spinner.
 */
public enum FloatingPriceType {
    LAST,
    CNY,
    USD;

    /**
     * The spinner position as a type; an unknown position gives LAST.
     */
    public static FloatingPriceType fromIndex(int index) {
        FloatingPriceType[] types = values();
        return index >= 0 && index < types.length ? types[index] : LAST;
    }
}
