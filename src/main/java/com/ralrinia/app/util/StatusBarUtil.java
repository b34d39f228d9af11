package com.ralrinia.app.util;

import android.app.Activity;
import android.content.Context;

/**
 * Status bar height and icon colour.
 */
public class StatusBarUtil {

    /** Dark status bar icons when dark is set. */
    public static void StatusBarLightMode(Activity activity, boolean dark) {
        UiUtils.setLightStatusBar(activity, dark);
    }

    public static int getStatusBarHeight(Context context) {
        return UiUtils.getStatusBarHeight(context);
    }
}
