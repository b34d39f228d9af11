/*
 * Gates KycSecondStepFragment's image capture behind the camera permission and its image
 * compression behind external storage. Each ...WithPermissionCheck method runs the step when
 * permission is held and otherwise requests it. The fragment must forward its answer to
 * onRequestPermissionsResult, which runs the step or the matching denial message. Only compression
 * keeps an argument, its path, in a static pending request until the answer.
 */
package com.ralrinia.app.fragment;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * The permission dispatcher for KycSecondStepFragment's @NeedsPermission methods, in the form that
 * PermissionsDispatcher generates: each call runs the method at once when the permission is held,
 * otherwise asks for it and runs it (with the same arguments) from onRequestPermissionsResult.
 */
final class KycSecondStepPermissionHelper {
  private static final int REQUEST_CAPTUREFULLIMAGE = 0;

  private static final String[] PERMISSION_CAPTUREFULLIMAGE = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_COMPRESSIMAGE = 1;

  private static final String[] PERMISSION_COMPRESSIMAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * One slot for the whole class: a second compress request before the answer replaces the first
   * path.
   */
  private static GrantableRequest PENDING_COMPRESSIMAGE;

  private KycSecondStepPermissionHelper() {
  }

  static void captureFullImageWithPermissionCheck(@NonNull KycSecondStepFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_CAPTUREFULLIMAGE)) {
      target.captureFullImage();
    } else {
      // No arguments to keep: a grant calls captureFullImage afresh.
      target.requestPermissions(PERMISSION_CAPTUREFULLIMAGE, REQUEST_CAPTUREFULLIMAGE);
    }
  }

  static void compressImageWithPermissionCheck(@NonNull KycSecondStepFragment target, String path) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_COMPRESSIMAGE)) {
      target.compressImage(path);
    } else {
      PENDING_COMPRESSIMAGE = new CompressImagePermissionRequest(target, path);
      target.requestPermissions(PERMISSION_COMPRESSIMAGE, REQUEST_COMPRESSIMAGE);
    }
  }

  static void onRequestPermissionsResult(@NonNull KycSecondStepFragment target, int requestCode,
      int[] grantResults) {
    // verifyPermissions counts an empty grantResults array, as after a cancelled request, as
    // denied, so that case shows the denial message.
    switch (requestCode) {
      case REQUEST_CAPTUREFULLIMAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.captureFullImage();
        } else {
          target.showCameraPermissionDenied();
        }
        break;
      case REQUEST_COMPRESSIMAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_COMPRESSIMAGE != null) {
            PENDING_COMPRESSIMAGE.grant();
          }
        } else {
          target.showStoragePermissionDenied();
        }
        // Cleared after any answer to this code, so the path is not held once the question is
        // settled.
        PENDING_COMPRESSIMAGE = null;
        break;
      default:
        break;
    }
  }

  private static final class CompressImagePermissionRequest implements GrantableRequest {
    /**
     * Weak so the static pending request does not keep a destroyed fragment alive.
     */
    private final WeakReference<KycSecondStepFragment> weakTarget;

    private final String path;

    private CompressImagePermissionRequest(@NonNull KycSecondStepFragment target, String path) {
      this.weakTarget = new WeakReference<KycSecondStepFragment>(target);
      this.path = path;
    }

    @Override
    public void proceed() {
      KycSecondStepFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_COMPRESSIMAGE, REQUEST_COMPRESSIMAGE);
    }

    @Override
    public void cancel() {
      KycSecondStepFragment target = weakTarget.get();
      if (target == null) return;
      target.showStoragePermissionDenied();
    }

    @Override
    public void grant() {
      // If the fragment has been collected, the compress step is skipped without any message.
      KycSecondStepFragment target = weakTarget.get();
      if (target == null) return;
      target.compressImage(path);
    }
  }
}
