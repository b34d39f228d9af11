/*
 * Connects RecordAudioActivity to the runtime-permission API for RECORD_AUDIO.
 * checkWritePermissionWithCheck runs checkWritePermission at once when the permission is held, and
 * otherwise asks the system with request code 1. onRequestPermissionsResult, forwarded from the
 * activity, then runs checkWritePermission on a grant and showPermissionRefuseToast otherwise.
 */
package com.ralrinia.app.main.chat;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class RecordAudioActivityPermissionsDispatcher {
  private static final int REQUEST_CHECKWRITEPERMISSION = 1;

  private static final String[] PERMISSION_CHECKWRITEPERMISSION = new String[] {"android.permission.RECORD_AUDIO"};

  private RecordAudioActivityPermissionsDispatcher() {
  }

  static void checkWritePermissionWithCheck(RecordAudioActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKWRITEPERMISSION)) {
      target.checkWritePermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKWRITEPERMISSION, REQUEST_CHECKWRITEPERMISSION);
    }
  }

  static void onRequestPermissionsResult(RecordAudioActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKWRITEPERMISSION:
      // For apps targeting below API 23, the grant array is not relied on and the permission is
      // checked again directly.
      if ((target.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKWRITEPERMISSION))) {
      target.showPermissionRefuseToast();
      return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.checkWritePermission();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKWRITEPERMISSION)) {
          target.showPermissionRefuseToast();
        } else {
          target.showPermissionRefuseToast();
        }
      }
      break;
      // Results for any other request code are ignored.
      default:
      break;
    }
  }
}
