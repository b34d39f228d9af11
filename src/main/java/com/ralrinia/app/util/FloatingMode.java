package com.ralrinia.app.util;

/**
 * Size of the floating price window as the settings screen offers it; the value is the tag of its
 * radio button.
 */
public enum FloatingMode {
    HIDE(1),
    SMALL(2),
    MEDIUM(3);

    private final int mValue;

    FloatingMode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Null for an unknown value.
     */
    public static FloatingMode fromValue(Integer value) {
        if (value != null) {
            for (FloatingMode mode : values()) {
                if (mode.mValue == value) {
                    return mode;
                }
            }
        }
        return null;
    }
}
