/*
 * Maps ordinals back to constants: 0 gives SYSTEM, 1 gives USER, any other int null, so reordering
 * the constants changes results.
 */
package com.ralrinia.app.protocol.common;

public enum ExchangeRateType {
    SYSTEM,
    USER;

    public static ExchangeRateType fromInt(int id) {
        for(ExchangeRateType token : values()) {
            if(token.ordinal() == id) {
                return token;
            }
        }

        return null;
    }
}
