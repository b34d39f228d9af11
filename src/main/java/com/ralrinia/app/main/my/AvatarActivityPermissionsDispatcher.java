/*
 * Puts the avatar camera action behind the CAMERA permission. doTakeFromCameraClickWithCheck runs
 * the action at once when the permission is already granted, and otherwise requests it with code
 * 4. onRequestPermissionsResult, forwarded from the activity, then runs the action on a grant or
 * calls onDenyCameraPermission otherwise.
 */
package com.ralrinia.app.main.my;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AvatarActivityPermissionsDispatcher {
  private static final int REQUEST_DOTAKEFROMCAMERACLICK = 4;

  private static final String[] PERMISSION_DOTAKEFROMCAMERACLICK = new String[] {"android.permission.CAMERA"};

  private AvatarActivityPermissionsDispatcher() {
  }

  static void doTakeFromCameraClickWithCheck(@NonNull AvatarActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOTAKEFROMCAMERACLICK)) {
      target.doTakeFromCameraClick();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_DOTAKEFROMCAMERACLICK, REQUEST_DOTAKEFROMCAMERACLICK);
    }
  }

  static void onRequestPermissionsResult(@NonNull AvatarActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DOTAKEFROMCAMERACLICK:
        // When the app targets below API 23, the grant array is not used; the actual permission
        // state decides the outcome.
        if (target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_DOTAKEFROMCAMERACLICK)) {
          target.onDenyCameraPermission();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.doTakeFromCameraClick();
        } else {
          // Whether or not a rationale would be shown, a denial goes to the same handler.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOTAKEFROMCAMERACLICK)) {
            target.onDenyCameraPermission();
          } else {
            target.onDenyCameraPermission();
          }
        }
        break;
      // Results for any other request code are ignored.
      default:
        break;
    }
  }
}
