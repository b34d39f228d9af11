/*
 * Hosts a TakePhotoImpl that does the picking, capturing and permission work, and forwards it what
 * only an activity receives: permission results, activity results and copy results posted by
 * PhotoPickerViewModel. In return it serves TakePhotoImpl.Host with itself, startActivityForResult
 * and the view model. Gallery picks are capped by the subclass's getCanSelectImageCount, and the
 * subclass's takeSuccess, takeFail and takeCancel are where outcomes are heard.
 */
package com.ralrinia.app.customview.takephoto.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.takephoto.model.CropOptions;
import com.ralrinia.app.customview.takephoto.model.InvokeParam;
import com.ralrinia.app.customview.takephoto.model.TResult;
import com.ralrinia.app.customview.takephoto.permission.InvokeListener;
import com.ralrinia.app.customview.takephoto.permission.PermissionManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PhotoPickerViewModel;

/**
 * A screen that takes photos from the camera or the gallery; subclasses say how many images fit
 * and hear the outcome in takeSuccess, takeFail and takeCancel.
 */
public abstract class TakePhotoActivity extends BaseActivity implements InvokeListener, TakePhotoImpl.Host {
    private TakePhotoImpl takePhoto;
    private PhotoPickerViewModel pickerViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so takePhoto is not null for anything that runs during the
        // base class's onCreate.
        takePhoto = new TakePhotoImpl(this);
        super.onCreate(savedInstanceState);
        // The view model outlives configuration changes; LiveData delivers only while the activity
        // is at least started and hands its latest value to the observer a recreated activity
        // registers.
        pickerViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(PhotoPickerViewModel.class);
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

    /** The gallery, for as many images as still fit. */
    public void doImageSelector() {
        int count = getCanSelectImageCount();
        // At zero or fewer free slots only a toast naming the maximum appears and no picker opens.
        if (count <= 0) {
            Misc.showToast(this, String.format(getString(R.string.tribe_publish_img_count_full), getMaxImageCount()));
            return;
        }
        launchPhotoPicker(count, null);
    }

    public void openImageSelector() {
        doImageSelector();
    }

    protected void launchPhotoPicker(int count, CropOptions cropOptions) {
        takePhoto.pick(count, cropOptions);
    }

    /** One image from the gallery, cropped as the options say. */
    protected void launchPhotoPickerWithCrop(CropOptions cropOptions) {
        takePhoto.pick(1, cropOptions);
    }

    /** How many images the next pick may add. */
    protected abstract int getCanSelectImageCount();

    /** How many images the screen holds at most. */
    protected abstract int getMaxImageCount();

    public abstract void takeSuccess(TResult result);

    public abstract void takeFail(TResult result, String msg);

    public abstract void takeCancel();

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Every invoke is answered with the camera permission state, whatever the param holds.
        return PermissionManager.checkPermission(this, Manifest.permission.CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class sees the result first; TakePhotoImpl then acts on its own request codes.
        takePhoto.onPermissionsResult(requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // TakePhotoImpl returns true for results it consumed; only others reach the base class.
        if (!takePhoto.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public PhotoPickerViewModel getPickerViewModel() {
        return pickerViewModel;
    }
}
