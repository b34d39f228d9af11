/*
 * Names the market-version layouts a notification can use and maps an integer back to a constant
 * by its declaration position.
 */
package com.ralrinia.app.protocol.notification;

public enum NotificationType {

    /**
     * 1个市场版本
     */
    ONE_MARKET,

    /**
     * 两个市场版本
     */
    TWO_MARKETS;

    /**
     * Matches value against each ordinal, so 0 gives ONE_MARKET, 1 gives TWO_MARKETS, and any
     * other number gives null, which callers must check.
     */
    public static NotificationType fromInt(int value) {
        NotificationType[] enums = NotificationType.values();
        for (NotificationType sign : enums) {
            if (sign.ordinal() == value) {
                return sign;
            }
        }

        return null;
    }
}
