/*
 * Each WithCheck method calls the activity method at once when the permission is already held, or
 * else asks the system with its own request code. The activity must pass its
 * onRequestPermissionsResult here. The request code then picks which method to resume.
 */
package com.ralrinia.app;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Runs TribeAvatarActivity's permission-guarded methods: prepareImageFile behind
 * WRITE_EXTERNAL_STORAGE (a denial goes to onStoragePermissionDenied) and openCamera behind CAMERA
 * (a denial does nothing).
 */
final class TribeAvatarActivityPermissionsDispatcher {
  /**
   * The request codes differ so the result switch can tell the two flows apart; any other code is
   * ignored.
   */
  private static final int REQUEST_PREPAREIMAGEFILE = 6;

  private static final String[] PERMISSION_PREPAREIMAGEFILE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_OPENCAMERA = 7;

  private static final String[] PERMISSION_OPENCAMERA = new String[] {"android.permission.CAMERA"};

  private TribeAvatarActivityPermissionsDispatcher() {
  }

  static void prepareImageFileWithCheck(@NonNull TribeAvatarActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PREPAREIMAGEFILE)) {
      target.prepareImageFile();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PREPAREIMAGEFILE, REQUEST_PREPAREIMAGEFILE);
    }
  }

  static void openCameraWithCheck(@NonNull TribeAvatarActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
      target.openCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }
  }

  static void onRequestPermissionsResult(@NonNull TribeAvatarActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PREPAREIMAGEFILE:
        // Counts as granted only when every entry in grantResults is granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.prepareImageFile();
        } else {
          // A plain denial and "never ask again" both go to the same handler.
          target.onStoragePermissionDenied();
        }
        break;
      case REQUEST_OPENCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          // A camera denial ends here with no callback, so the activity gets no notice.
          target.openCamera();
        }
        break;
      default:
        break;
    }
  }
}
