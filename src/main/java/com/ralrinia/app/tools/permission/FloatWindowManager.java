package com.ralrinia.app.tools.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The floating price window needs the "draw over other apps" permission: when it is missing,
 * opens the system page where the user grants it.
 */
public class FloatWindowManager {

    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public boolean checkOrApplyFloatWindowPermission(Activity activity) {
        return checkOrApplyFloatWindowPermission(activity, false);
    }

    /** Returns whether the permission is granted; asks for it when not, or always when {@code force}. */
    public boolean checkOrApplyFloatWindowPermission(Activity activity, boolean force) {
        boolean granted = Settings.canDrawOverlays(activity);
        if (!granted || force) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }
        return granted;
    }
}
