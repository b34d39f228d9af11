package com.ralrinia.app.customview.takephoto.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks the permissions a photo operation needs and asks for the missing ones.
 */
public class PermissionManager {
    public static final int REQUEST_CODE = 2000;

    /** GRANTED when all are held; otherwise they are asked for and the answer comes later (WAIT). */
    public static TPermissionType checkPermission(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                return TPermissionType.WAIT;
            }
        }
        return TPermissionType.GRANTED;
    }

    /** The answer to the request made by checkPermission. */
    public static TPermissionType onRequestPermissionsResult(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return grantResults.length > 0 ? TPermissionType.GRANTED : TPermissionType.DENIED;
    }

    public enum TPermissionType {
        GRANTED, WAIT, DENIED
    }
}
