package com.ralrinia.app.tools.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * For a permission the user must grant by hand (notifications, a permission denied for good):
 * opens the system settings page of this app.
 */
public class ManualRequestPermissionUtils {

    public static void startAppSysSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
