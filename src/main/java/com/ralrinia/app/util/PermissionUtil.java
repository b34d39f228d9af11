/*
 * Chooses which storage or media read permissions to request for the running API level, and
 * requests them from an Activity or Fragment when any of them is denied. It also offers a dialog
 * that sends the user to this app's system settings page. lacksPermissions both checks and, as a
 * side effect, starts the request with code 0. gotoPermission leads to openAppDetailSetting, which
 * launches the settings screen and then sets the static isAppSettingOpen flag.
 */
package com.ralrinia.app.util;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;

public class PermissionUtil {

    /**
     * This class only ever sets this flag to true and never clears it.
     */
    public static boolean isAppSettingOpen;

    /**
     * 手机读写权限
     */
    public static String[] permissionsREAD = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    /**
     * 手机读写权限 android 14
     */
    public static String[] permissionsREAD_14 = {READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    /**
     * 手机读写权限 android 13
     */
    public static String[] permissionsREAD_13 = {READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};


    private static final int PERMISSION_SETTING_FOR_RESULT = 0;

    /**
     * Exactly API 33 gets the Android 13 set, and API 34 and above adds
     * READ_MEDIA_VISUAL_USER_SELECTED. Everything below 33 falls back to legacy external storage
     * read and write.
     */
    public static String[] getPermissions() {
        int sdkInt = Build.VERSION.SDK_INT;

        if (sdkInt == Build.VERSION_CODES.TIRAMISU) { // Android 13
            return permissionsREAD_13;
        } else if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // Android 14+
            return permissionsREAD_14;
        }
        return permissionsREAD;
    }

    /**
     * The labels, listeners and colors are paired by array index: the first button opens settings,
     * and the second only dismisses the dialog.
     */
    public static void gotoPermission(final Activity context) {
        BKDialogManager.showBKDialog(
                context,
                context.getResources().getString(R.string.public_tips),
                context.getResources().getString(R.string.msg_permission_write_storage_denied),
                new String[]{context.getResources().getString(R.string.tip_open), context.getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{(dialog, which) -> {
                    dialog.dismiss();
                    openAppDetailSetting(context);
                }, (dialog, which) -> {
                    dialog.dismiss();
                }},
                Misc.getThemeResource(context, R.attr.text_blue),
                Misc.getThemeResource(context, R.attr.text_secondary)
        );
    }

    /**
     * 判断是否缺少权限
     */
    public static boolean lacksPermissions(Activity activity) {
        String[] permissions = getPermissions();
        for (String permission : permissions) {
            // On the first denied permission the whole set is requested, not just the missing one.
            // Returning true means a request was started, not that it was refused.
            if (lacksPermission(activity, permission)) {
                ActivityCompat.requestPermissions(activity, permissions, 0);
                return true;
            }
        }
        return false;
    }

    public static boolean lacksPermissions(Activity activity, Fragment fragment) {
        String[] permissions = getPermissions();
        for (String permission : permissions) {
            if (lacksPermission(activity, permission)) {
                // The request goes through the fragment so the result is delivered there; the
                // activity is used only for the check.
                fragment.requestPermissions(permissions, 0);
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private static boolean lacksPermission(Context mContexts, String permission) {
        // Only PERMISSION_DENIED counts as lacking.
        return ContextCompat.checkSelfPermission(mContexts, permission) == PackageManager.PERMISSION_DENIED;
    }


    // 获取设置应用详情页面intent
    private static Intent getAppDetailSettingIntent(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI carrying this app's name points the settings screen at this app's
        // details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }

    public static void openAppDetailSetting(Activity activity) {
        activity.startActivityForResult(getAppDetailSettingIntent(activity), PERMISSION_SETTING_FOR_RESULT);
        // The flag is set after the launch call, so it stays false if startActivityForResult
        // throws.
        isAppSettingOpen = true;
    }
}
