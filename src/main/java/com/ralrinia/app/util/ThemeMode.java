package com.ralrinia.app.util;

/**
 * The user's theme choice; the value is the tag of its radio button and matches the AppTheme tag.
 */
public enum ThemeMode {
    DARK(1),
    LIGHT(2);

    private final int mValue;

    ThemeMode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Null for an unknown value.
     */
    public static ThemeMode fromValue(Integer value) {
        if (value != null) {
            for (ThemeMode mode : values()) {
                if (mode.mValue == value) {
                    return mode;
                }
            }
        }
        return null;
    }
}
