/*
 * Reports whether a permission is enabled, disabled or unknown. The permission string decides
 * which check is used: an app-op read by reflection, the notification state, or a normal manifest
 * permission check.
 */
package com.ralrinia.app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemUtils {

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    /**
     * This is the name of an AppOpsManager field, not a manifest permission. It is read by
     * reflection.
     */
    public static final String PERMISSION_SYSTEM_ALERT_WINDOW = "OP_SYSTEM_ALERT_WINDOW";

    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static final String PERMISSION_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public final static int STATE_ENABLED = 0;
    public final static int STATE_DISABLED = 1;
    public final static int STATE_UNKNOWN = 2;

    /**
     * The two app-op names get special handling. Any other string is treated as a manifest
     * permission, which is granted if either this app or the calling process holds it.
     */
    public static synchronized int checkPermissionState(
            final Context context, final String permission) {
        if (permission.equals(PERMISSION_SYSTEM_ALERT_WINDOW)) {
            return checkSpecialPermissionState(context, permission);
        } else if (permission.equals(PERMISSION_POST_NOTIFICATION)) {
            return checkNotificationPermissionState(context);
        } else {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                    ? STATE_ENABLED
                    : STATE_DISABLED;
        }
    }

    /**
     * Looks up checkOpNoThrow(int, int, String) and the static field named by the permission, then
     * checks this app's uid and package. Only MODE_ALLOWED counts as enabled. Any reflection or
     * access failure returns STATE_UNKNOWN.
     */
    private static int checkSpecialPermissionState(Context context, String permission) {
        try {
            AppOpsManager appops = (AppOpsManager) context
                    .getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            // The op constant is looked up by name since it is hidden API
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(
                    CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opField = appOpsClass.getDeclaredField(permission);

            Integer opValue = (Integer) opField.get(Integer.class);
            int state = (Integer) checkOpNoThrowMethod.invoke(appops,
                    opValue.intValue(), uid, pkg);
            return state == AppOpsManager.MODE_ALLOWED ? STATE_ENABLED
                    : STATE_DISABLED;
        } catch (final Exception ex) {
            return STATE_UNKNOWN;
        }
    }

    /**
     * On API 33 and above this checks the POST_NOTIFICATIONS runtime permission. On older versions
     * it checks whether notifications are enabled. It never returns STATE_UNKNOWN.
     */
    private static int checkNotificationPermissionState(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                return STATE_ENABLED;
            } else {
                return STATE_DISABLED;
            }
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled() ? STATE_ENABLED : STATE_DISABLED;
        }
    }

}
