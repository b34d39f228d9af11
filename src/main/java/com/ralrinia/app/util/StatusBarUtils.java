package com.ralrinia.app.util;

import android.app.Activity;

/**
 * Status bar text colour (dark icons on a light bar, or light icons) and transparency.
 */
public class StatusBarUtils {

    /** Dark status bar icons when light is set, light icons otherwise. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        UiUtils.setLightStatusBar(activity, light);
    }

    public static void setStatusBar(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarLight(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarStyle(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarTheme(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void applyStatusBar(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void applyStatusBarStyle(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    /** Lets the layout run under a transparent status bar. */
    public static void setTranslucentStatus(Activity activity, boolean translucent) {
        if (translucent) {
            StatusBarCompat.translucentStatusBar(activity, true);
        }
    }

    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        setTranslucentStatus(activity, translucent);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarCompat.setStatusBarColor(activity, color);
    }

    public static void setColor(Activity activity, int color) {
        StatusBarCompat.setStatusBarColor(activity, color);
    }

    /** Colours the status bar, with dark icons when light is set. */
    public static void setStatusBarColor(Activity activity, int color, boolean light) {
        StatusBarCompat.setStatusBarColorWithMode(activity, color, light);
    }
}
