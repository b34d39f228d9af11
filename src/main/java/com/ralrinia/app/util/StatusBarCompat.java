package com.ralrinia.app.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and transparency for screens that draw under the status bar.
 */
public class StatusBarCompat {

    /**
     * Lets the layout run under the status bar; with hideStatusBarBackground the bar itself is
     * transparent, otherwise it keeps a translucent shade.
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : 0x33000000);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Colours the status bar and picks dark icons when lightMode is set, light icons otherwise. */
    public static void setStatusBarColorWithMode(Activity activity, int color, boolean lightMode) {
        setStatusBarColor(activity, color);
        UiUtils.setLightStatusBar(activity, lightMode);
    }
}
