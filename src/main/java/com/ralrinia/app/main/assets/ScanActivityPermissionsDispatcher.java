/*
 * Connects ScanActivity's camera-permission methods to Android's runtime-permission flow.
 * onCameraAccessWithCheck either calls onCameraAccess at once or requests the permission under a
 * fixed request code. onRequestPermissionsResult then turns the answer for that code into
 * onCameraAccess or onDenyPermission.
 */
package com.ralrinia.app.main.assets;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ScanActivityPermissionsDispatcher {

  /**
   * The same code is used in the request and in the result switch; results with any other code are
   * ignored.
   */
  private static final int REQUEST_ONCAMERAACCESS = 5;

  private static final String[] PERMISSION_ONCAMERAACCESS = new String[]{"android.permission.CAMERA"};

  private ScanActivityPermissionsDispatcher() {
  }

  static void onCameraAccessWithCheck(@NonNull ScanActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAMERAACCESS)) {
      target.onCameraAccess();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERAACCESS, REQUEST_ONCAMERAACCESS);
    }
  }

  static void onRequestPermissionsResult(@NonNull ScanActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONCAMERAACCESS:
        // For apps that target below M, the permission actually held is checked instead of
        // grantResults, and if it is missing the screen goes straight to the denial prompt.
        if (target.getApplicationInfo().targetSdkVersion<Build.VERSION_CODES.M&&!PermissionUtils
            .hasSelfPermissions(target,PERMISSION_ONCAMERAACCESS)) {
          target.onDenyPermission();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onCameraAccess();
        } else {
          // Both branches call onDenyPermission, so a denial always leads to the same prompt.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target,PERMISSION_ONCAMERAACCESS)) {
            target.onDenyPermission();
          } else {
            target.onDenyPermission();
          }
        }
        break;
      default:
        break;
    }
  }
}
