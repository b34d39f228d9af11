package com.ralrinia.app.util;

/**
 * The fiat currency that chart prices are converted to.
 */
public enum Currency2 {
    CNY,
    USD
}
