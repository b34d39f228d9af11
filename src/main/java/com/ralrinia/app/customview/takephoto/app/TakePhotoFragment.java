/*
 * Lets a fragment take photos or pick gallery images by owning a TakePhotoImpl and serving as its
 * Host: the fragment launches the intents, holds the PhotoPickerViewModel and passes on the
 * permission and activity results it receives. The view model is made in onCreate, and
 * TakePhotoImpl reaches it through getPickerViewModel when a pick returns. Subclasses get each
 * outcome through takeSuccess, takeFail or takeCancel.
 */
package com.ralrinia.app.customview.takephoto.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ralrinia.app.customview.takephoto.model.CropOptions;
import com.ralrinia.app.customview.takephoto.model.InvokeParam;
import com.ralrinia.app.customview.takephoto.model.TResult;
import com.ralrinia.app.customview.takephoto.permission.InvokeListener;
import com.ralrinia.app.customview.takephoto.permission.PermissionManager;
import com.ralrinia.app.util.PhotoPickerViewModel;

/**
 * TakePhotoActivity for a fragment: the same picks, captures and outcome callbacks.
 */
public abstract class TakePhotoFragment extends Fragment implements InvokeListener, TakePhotoImpl.Host {
    /**
     * Built with this fragment as its Host, so every outcome comes back to the abstract callbacks
     * declared below.
     */
    private final TakePhotoImpl takePhoto = new TakePhotoImpl(this);
    private PhotoPickerViewModel pickerViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model outlives configuration changes and a copy
        // started before a rotation can still report to the new instance's observer.
        pickerViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(PhotoPickerViewModel.class);
        // Observed with the fragment as lifecycle owner, so results are delivered only while it is
        // at least started, and the observer is removed when it is destroyed.
        pickerViewModel.getResult().observe(this, new Observer<PhotoPickerViewModel.CopyResult>() {
            @Override
            public void onChanged(PhotoPickerViewModel.CopyResult result) {
                takePhoto.onCopyResult(result);
            }
        });
    }

    public TakePhoto getTakePhoto() {
        return takePhoto;
    }

    protected void launchPhotoPicker(int count, CropOptions cropOptions) {
        takePhoto.pick(count, cropOptions);
    }

    protected abstract int getCanSelectImageCount();

    protected abstract int getMaxImageCount();

    public abstract void takeSuccess(TResult result);

    public abstract void takeFail(TResult result, String msg);

    public abstract void takeCancel();

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Only the camera permission is checked; when it is already held, the capture goes ahead
        // at once.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return PermissionManager.TPermissionType.GRANTED;
        }
        // Asked through the fragment so that the answer reaches onRequestPermissionsResult below;
        // WAIT makes TakePhotoImpl hold the capture until that answer comes.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, PermissionManager.REQUEST_CODE);
        return PermissionManager.TPermissionType.WAIT;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded whatever the request code, because TakePhotoImpl itself ignores codes other
        // than PermissionManager.REQUEST_CODE.
        takePhoto.onPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only results whose request code TakePhotoImpl does not claim reach the superclass.
        if (!takePhoto.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Activity getHostActivity() {
        // May be null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        // Started from the fragment so that the result returns to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public PhotoPickerViewModel getPickerViewModel() {
        return pickerViewModel;
    }
}
