/*
 * Static helpers that check and request Android runtime permissions for the camera and external
 * storage on an Activity. The ask methods collect only missing permissions and call
 * requestPermissions with the caller's request code, so the outcome arrives later in that
 * activity's onRequestPermissionsResult. When nothing is missing, no request is made and no result
 * callback follows. The check methods report whether every listed permission is currently granted.
 */
package com.ralrinia.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class BKPermissionsManager {

    public static void askForCameraPermission(Activity myActivity, int permissionsCode) {
        // Stays null when the camera is already granted, which skips the request below.
        List<String> requiredPermissions = null;
        if (myActivity.checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requiredPermissions = new ArrayList<>();
            requiredPermissions.add(android.Manifest.permission.CAMERA);
        }
        if (requiredPermissions != null) {
            String[] permissionStringsArray = new String[requiredPermissions.size()];
            requiredPermissions.toArray(permissionStringsArray);
            myActivity.requestPermissions(permissionStringsArray, permissionsCode);
        }
    }

    public static void askForWriteAndReadPermission(Activity myActivity, int permissionsCode) {
        List<String> requiredPermissions = null;
        // If either storage permission is missing, both are requested together; for example, write
        // granted and read denied still asks for both.
        if (myActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || myActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requiredPermissions = new ArrayList<>();
            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (requiredPermissions != null) {
            String[] permissionStringsArray = new String[requiredPermissions.size()];
            requiredPermissions.toArray(permissionStringsArray);
            myActivity.requestPermissions(permissionStringsArray, permissionsCode);
        }
    }

    /**
     * Gathers the camera and storage permissions into one request, so the user sees up to three
     * prompts in a single batch.
     */
    public static boolean askForAllPermission(Activity myActivity, int permissionsCode) {
        List<String> requiredPermissions = null;
        if (myActivity.checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requiredPermissions = new ArrayList<>();
            requiredPermissions.add(android.Manifest.permission.CAMERA);
        }
        if (myActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || myActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (requiredPermissions == null)
                requiredPermissions = new ArrayList<>();
            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (requiredPermissions != null) {
            String[] permissionStringsArray = new String[requiredPermissions.size()];
            requiredPermissions.toArray(permissionStringsArray);
            myActivity.requestPermissions(permissionStringsArray, permissionsCode);
        }
        // Always returns false, whatever was granted or requested.
        return false;
    }

    public static boolean checkPermission(Activity myActivity, String... permissions) {
        // With no permissions given, the check passes.
        if (permissions == null || permissions.length < 1)
            return true;
        for (String per : permissions) {
            // Stops at the first permission that is not granted.
            if (myActivity.checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Single-permission wrapper over checkPermission, like the two below.
     */
    public static boolean checkCameraPermission(Activity myActivity) {
        return checkPermission(myActivity, android.Manifest.permission.CAMERA);
    }

    public static boolean checkWritePermission(Activity myActivity) {
        return checkPermission(myActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkReadPermission(Activity myActivity) {
        return checkPermission(myActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
