/*
 * Three address kinds; fromString trims and upper-cases in the root locale, so " user_id " gives
 * USER_ID, unknown text gives UNKNOWN, and null throws.
 */
package com.ralrinia.app.protocol.common;

import java.util.Locale;

public enum PaymentAddressType {
    UNKNOWN,
    ADDRESS,
    USER_ID;

    public static PaymentAddressType fromString(String str) {
        try {
            return PaymentAddressType.valueOf(str.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }
}
