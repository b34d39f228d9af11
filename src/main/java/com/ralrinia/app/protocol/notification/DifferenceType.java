package com.ralrinia.app.protocol.notification;

/**
 * How a notification's value is read: as a price difference or as a percentage (position 1 of
 * R.array.notification_difference_type, which one-market notifications refuse).
 */
public enum DifferenceType {
    VALUE,
    PERCENT;

    /** The spinner position as a type; a position outside the list gives VALUE. */
    public static DifferenceType fromIndex(int index) {
        DifferenceType[] types = values();
        return index >= 0 && index < types.length ? types[index] : VALUE;
    }
}
