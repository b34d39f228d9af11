/*
 * Runs KycThirdStepFragment's camera and image-compression steps only once the needed runtime
 * permission is held, and asks for it first when it is not. openUploadChooser and
 * addImageToGallery check the permission and request it when it is missing. The fragment must pass
 * its permission answer to onPermissionsResult, which then runs the step or the fragment's denial
 * dialog. Between the request and the answer, the compress path is kept in a static pending
 * request.
 */
package com.ralrinia.app.fragment;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * The permission dispatcher for KycThirdStepFragment's @NeedsPermission methods openCamera and
 * compressImage, in the form that PermissionsDispatcher generates: each call runs the method at
 * once when the permission is held, otherwise asks for it and runs it (with the same arguments)
 * from onRequestPermissionsResult.
 */
final class FragmentCameraHelper {
  private static final int REQUEST_OPENCAMERA = 0;

  private static final String[] PERMISSION_OPENCAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_COMPRESSIMAGE = 1;

  private static final String[] PERMISSION_COMPRESSIMAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Holds only the latest compress request; it is set when permission is asked and cleared by
   * every answer to REQUEST_COMPRESSIMAGE, granted or not.
   */
  private static GrantableRequest PENDING_COMPRESSIMAGE;

  private FragmentCameraHelper() {
  }

  static void openUploadChooser(@NonNull KycThirdStepFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_OPENCAMERA)) {
      target.openCamera();
    } else {
      // No pending object is needed here because openCamera takes no arguments; the grant path
      // simply calls it again.
      target.requestPermissions(PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }
  }

  static void addImageToGallery(@NonNull KycThirdStepFragment target, String path) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_COMPRESSIMAGE)) {
      target.compressImage(path);
    } else {
      PENDING_COMPRESSIMAGE = new CompressImagePermissionRequest(target, path);
      target.requestPermissions(PERMISSION_COMPRESSIMAGE, REQUEST_COMPRESSIMAGE);
    }
  }

  /**
   * grantResults come straight from the fragment's callback; verifyPermissions treats an empty
   * array, as after a cancelled request, as a denial.
   */
  static void onPermissionsResult(@NonNull KycThirdStepFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.openCamera();
        } else {
          target.showCameraDeniedDialog();
        }
        break;
      case REQUEST_COMPRESSIMAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_COMPRESSIMAGE != null) {
            PENDING_COMPRESSIMAGE.grant();
          }
        } else {
          target.showWriteStorageDeniedDialog();
        }
        PENDING_COMPRESSIMAGE = null;
        break;
      default:
        break;
    }
  }

  private static final class CompressImagePermissionRequest implements GrantableRequest {
    /**
     * Weak so the static pending field does not keep a destroyed fragment alive; each callback
     * does nothing once it is gone.
     */
    private final WeakReference<KycThirdStepFragment> weakTarget;

    private final String path;

    private CompressImagePermissionRequest(@NonNull KycThirdStepFragment target, String path) {
      this.weakTarget = new WeakReference<KycThirdStepFragment>(target);
      this.path = path;
    }

    @Override
    public void proceed() {
      KycThirdStepFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_COMPRESSIMAGE, REQUEST_COMPRESSIMAGE);
    }

    @Override
    public void cancel() {
      KycThirdStepFragment target = weakTarget.get();
      if (target == null) return;
      target.showWriteStorageDeniedDialog();
    }

    @Override
    public void grant() {
      KycThirdStepFragment target = weakTarget.get();
      if (target == null) return;
      target.compressImage(path);
    }
  }
}
