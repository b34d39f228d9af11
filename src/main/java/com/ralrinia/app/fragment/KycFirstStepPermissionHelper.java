/*
 * Gates three KycFirstStepFragment steps behind runtime permissions: capturing a full image needs
 * the camera, while compressing an image and restoring the camera file both need external storage.
 * Each ...WithPermissionCheck method runs its step at once when the permission is held; otherwise
 * it requests the permission under its own code. The fragment must forward its permission answer
 * to onRequestPermissionsResult, which runs the step or shows the denial message. Steps that take
 * arguments keep them in a static pending request until that answer arrives.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * The permission dispatcher for KycFirstStepFragment's @NeedsPermission methods, in the form that
 * PermissionsDispatcher generates: each call runs the method at once when the permission is held,
 * otherwise asks for it and runs it (with the same arguments) from onRequestPermissionsResult.
 */
final class KycFirstStepPermissionHelper {
  private static final int REQUEST_CAPTUREFULLIMAGE = 0;

  private static final String[] PERMISSION_CAPTUREFULLIMAGE = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_COMPRESSIMAGE = 1;

  private static final String[] PERMISSION_COMPRESSIMAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Path waiting on the storage answer for compressImage; a newer request replaces it, and every
   * answer to its code clears it.
   */
  private static GrantableRequest PENDING_COMPRESSIMAGE;

  /**
   * Storage is asked for under a code separate from compressImage's, so the answer reaches the
   * right pending request even though the permission is the same.
   */
  private static final int REQUEST_RESTORECAMERAFILE = 2;

  private static final String[] PERMISSION_RESTORECAMERAFILE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Keeps the saved state bundle of the restore step until the storage answer; cleared after every
   * answer, granted or denied.
   */
  private static GrantableRequest PENDING_RESTORECAMERAFILE;

  private KycFirstStepPermissionHelper() {
  }

  static void captureFullImageWithPermissionCheck(@NonNull KycFirstStepFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_CAPTUREFULLIMAGE)) {
      target.captureFullImage();
    } else {
      // captureFullImage takes no arguments, so it needs no pending request; a grant simply calls
      // it.
      target.requestPermissions(PERMISSION_CAPTUREFULLIMAGE, REQUEST_CAPTUREFULLIMAGE);
    }
  }

  static void compressImageWithPermissionCheck(@NonNull KycFirstStepFragment target, String path) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_COMPRESSIMAGE)) {
      target.compressImage(path);
    } else {
      PENDING_COMPRESSIMAGE = new CompressImagePermissionRequest(target, path);
      target.requestPermissions(PERMISSION_COMPRESSIMAGE, REQUEST_COMPRESSIMAGE);
    }
  }

  static void restoreCameraFileWithPermissionCheck(@NonNull KycFirstStepFragment target, Bundle savedInstanceState) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_RESTORECAMERAFILE)) {
      target.restoreCameraFile(savedInstanceState);
    } else {
      PENDING_RESTORECAMERAFILE = new RestoreCameraFilePermissionRequest(target, savedInstanceState);
      target.requestPermissions(PERMISSION_RESTORECAMERAFILE, REQUEST_RESTORECAMERAFILE);
    }
  }

  static void onRequestPermissionsResult(@NonNull KycFirstStepFragment target, int requestCode,
      int[] grantResults) {
    // Codes not listed here fall to default and are ignored, so the fragment can forward every
    // permission answer it gets.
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
        // Cleared whether granted or denied, so an old path is not held past its answer.
        PENDING_COMPRESSIMAGE = null;
        break;
      case REQUEST_RESTORECAMERAFILE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_RESTORECAMERAFILE != null) {
            PENDING_RESTORECAMERAFILE.grant();
          }
        } else {
          // A storage denial shows the same message for restoring as for compressing.
          target.showStoragePermissionDenied();
        }
        PENDING_RESTORECAMERAFILE = null;
        break;
      default:
        break;
    }
  }

  private static final class CompressImagePermissionRequest implements GrantableRequest {
    private final WeakReference<KycFirstStepFragment> weakTarget;

    private final String path;

    private CompressImagePermissionRequest(@NonNull KycFirstStepFragment target, String path) {
      this.weakTarget = new WeakReference<KycFirstStepFragment>(target);
      this.path = path;
    }

    @Override
    public void proceed() {
      KycFirstStepFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_COMPRESSIMAGE, REQUEST_COMPRESSIMAGE);
    }

    @Override
    public void cancel() {
      KycFirstStepFragment target = weakTarget.get();
      if (target == null) return;
      target.showStoragePermissionDenied();
    }

    @Override
    public void grant() {
      KycFirstStepFragment target = weakTarget.get();
      if (target == null) return;
      target.compressImage(path);
    }
  }

  private static final class RestoreCameraFilePermissionRequest implements GrantableRequest {
    /**
     * Weak so the static pending field does not keep a destroyed fragment alive; every callback
     * returns quietly once the fragment is collected.
     */
    private final WeakReference<KycFirstStepFragment> weakTarget;

    private final Bundle savedInstanceState;

    private RestoreCameraFilePermissionRequest(@NonNull KycFirstStepFragment target, Bundle savedInstanceState) {
      this.weakTarget = new WeakReference<KycFirstStepFragment>(target);
      this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void proceed() {
      KycFirstStepFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_RESTORECAMERAFILE, REQUEST_RESTORECAMERAFILE);
    }

    @Override
    public void cancel() {
      KycFirstStepFragment target = weakTarget.get();
      if (target == null) return;
      target.showStoragePermissionDenied();
    }

    @Override
    public void grant() {
      KycFirstStepFragment target = weakTarget.get();
      if (target == null) return;
      // Runs the restore with the bundle captured when permission was first asked, not a newer
      // one.
      target.restoreCameraFile(savedInstanceState);
    }
  }
}
