/*
 * Links the camera permission to the face video screen. takeVideoWithCheck either calls takeVideo
 * at once or asks for the permission with request code 3. onRequestPermissionsResult, which the
 * activity must forward, calls takeVideo when that code returns with every result granted.
 */
package com.ralrinia.app.main.my;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

// Runs permission-guarded methods of KycAuthFaceActivity, requesting the
// permissions first when they have not been granted yet.
final class KycAuthFaceActivityPermissionsDispatcher {
  private static final String[] PERMISSION_TAKEVIDEO = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_TAKEVIDEO = 3;

  private KycAuthFaceActivityPermissionsDispatcher() {
  }

  static void takeVideoWithCheck(KycAuthFaceActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEVIDEO)) {
      target.takeVideo();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEVIDEO, REQUEST_TAKEVIDEO);
    }
  }

  static void onRequestPermissionsResult(KycAuthFaceActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TAKEVIDEO:
        // For apps targeting below API 23, the permission is checked again directly before the
        // results are used, and nothing runs if it is not actually held.
        if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEVIDEO)) {
          return;
        }
        // Nothing runs on denial; the user has to tap again to retry.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.takeVideo();
        }
        break;
      default:
        break;
    }
  }
}
