/*
 * Lists the two app themes, each pairing a numeric tag, a style resource and a name. from maps a
 * stored tag back to its constant, and themeNameEquals compares a name.
 */
package com.ralrinia.app.util;

import com.ralrinia.app.R;

public enum AppTheme {

    DARK(1, R.style.AppThemeDark, "dark"),
    LIGHT(2,  R.style.AppThemeLight, "light");

    private int mTag;
    private int mThemeResourceId;
    private String mThemeName;

    AppTheme(int tag, int themeResourceId, String themeName) {
        mTag = tag;
        mThemeResourceId = themeResourceId;
        mThemeName = themeName;
    }

    public final int getTheme() {
        return mThemeResourceId;
    }

    public final int getTag() {
        return mTag;
    }

    public final String getThemeName() {
        return mThemeName;
    }

    /**
     * Scans both constants in turn. Any tag other than 1 or 2 returns null, so callers must handle
     * that case.
     */
    public static AppTheme from(int tag) {
        for (AppTheme appTheme: values()) {
            if (appTheme.getTag() == tag) {
                return appTheme;
            }
        }

        return null;
    }

    public boolean themeNameEquals(String appTheme) {
        // The comparison is case-sensitive, and a null argument returns false.
        return mThemeName.equals(appTheme);
    }
}
