/*
 * Six constants with no fields or methods, told apart only by identity, name and ordinal.
 */
package com.ralrinia.app.util;

public enum NewsCategory {
    NEWS, KSITE, FIRM_OFFER, SELF, EMPTY, COPY_TRADING
}
