/*
 * Lets the user replace their avatar with a camera photo or an image from the system photo picker.
 * Either source yields a Uri that launchCrop hands to ClipImageActivity. handleCropResult turns
 * the cropped result into a local file, previews it and uploads it. On success it fetches the
 * large avatar URL, stores it in Config and closes. The camera path first passes through the
 * generated permissions dispatcher. mTempFile and mCameraOutputUri are shared between the camera
 * launch and its result, and they are kept in the saved instance state so a recreated activity can
 * still crop the photo.
 */
package com.ralrinia.app.main.my;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetAvatarTask;
import com.ralrinia.app.protocol.btckan.UploadAvatarTask;
import com.ralrinia.app.util.BKDirectoryUtils;
import com.ralrinia.app.util.BKPhotoPickerHelper;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class AvatarActivity extends BaseActivity {
    private Toolbar mToolbar;
    private RoundedImageView mAvatar;
    private Button mCamera;
    private Button mAlbum;

    private ActivityResultLauncher<PickVisualMediaRequest> pickImageLauncher;
    private ActivityResultLauncher<Intent> cameraLauncher;
    private ActivityResultLauncher<Intent> cropLauncher;
    /**
     * File the camera writes into; it is created once per activity instance and reused by later
     * captures.
     */
    private File mTempFile;
    private Uri mCameraOutputUri;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_avatar);
        mAvatar = findViewById(R.id.avatar);
        mCamera = findViewById(R.id.camera);
        mAlbum = findViewById(R.id.album);
        mToolbar = Misc.initToolbar(this, R.string.avatar, true, true);

        // Optional current avatar URL from startActivity, shown as a preview until a new image is
        // chosen.
        String avatar = getIntent().getStringExtra("avatar");
        if (!Misc.isEmptyOrNull(avatar)) {
            ImageLoader.getInstance().displayImage(avatar, mAvatar);
        }

        // All three launchers are registered in onCreate, before the activity starts, as the
        // Activity Result API requires.
        pickImageLauncher = registerForActivityResult(
                new ActivityResultContracts.PickVisualMedia(),
                uri -> {
                    if (uri != null) launchCrop(uri);
                }
        );

        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Uses the stored output Uri rather than the result data, because with
                    // EXTRA_OUTPUT the photo is written to that Uri.
                    if (result.getResultCode() == RESULT_OK && mCameraOutputUri != null) {
                        launchCrop(mCameraOutputUri);
                    }
                }
        );

        cropLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleCropResult
        );

        initCameraTempFile(bundle);

        findViewById(R.id.camera).setOnClickListener((view) -> { onTakeFromCameraClick(); SensorsDataAutoTrackHelper.trackViewOnClick(view); });
        findViewById(R.id.album).setOnClickListener((view) -> { onTakeFromAlbumClick(); SensorsDataAutoTrackHelper.trackViewOnClick(view); });
    }

    /**
     * When a saved state exists, restores the temp file and camera Uri from it. Only if no file is
     * known yet does it build a new timestamp-named PNG path in an image folder under the external
     * pictures directory.
     */
    private void initCameraTempFile(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mTempFile = (File) savedInstanceState.getSerializable("tempFile");
            mCameraOutputUri = savedInstanceState.getParcelable("cameraOutputUri");
        }
        if (mTempFile == null) {
            mTempFile = new File(Misc.checkDirPath(BKDirectoryUtils.getAppExternalDirectory(Environment.DIRECTORY_PICTURES) + "/image/"), System.currentTimeMillis() + ".png");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AvatarActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Denial and never-ask-again both show a prompt, and confirming it closes the whole avatar
     * screen.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    @OnPermissionDenied({Manifest.permission.CAMERA})
    void onDenyCameraPermission() {
        Misc.createShowPromptDialog(this, getString(R.string.msg_permission_camera_denied),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
    }

    /**
     * Runs doTakeFromCameraClick at once when camera permission is held; otherwise the dispatcher
     * requests it first.
     */
    public void onTakeFromCameraClick() {
        AvatarActivityPermissionsDispatcher.doTakeFromCameraClickWithCheck(this);
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    public void doTakeFromCameraClick() {
        // Called with null, so nothing is restored and the existing mTempFile is kept; a new one
        // is made only if it is still null.
        initCameraTempFile(null);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles ACTION_IMAGE_CAPTURE, a toast is shown and no output Uri is stored.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Misc.showToast(this, getString(R.string.tip_no_camera));
            return;
        }
        // getUriForFile needs a FileProvider whose authority is the package name plus
        // ".fileprovider" and whose paths cover mTempFile.
        mCameraOutputUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mTempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraOutputUri);
        // The read/write grants together with the ClipData let the camera app write into this
        // content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri("camera_output", mCameraOutputUri));
        cameraLauncher.launch(intent);
    }

    public void onTakeFromAlbumClick() {
        pickImageLauncher.launch(
                new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build()
        );
    }

    private void launchCrop(Uri uri) {
        if (uri == null) return;
        Intent intent = new Intent(this, ClipImageActivity.class);
        intent.putExtra("type", 1);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropLauncher.launch(intent);
    }

    /**
     * Cancelled crops and results without a Uri are ignored. A file Uri is used in place, while
     * any other scheme is copied to a cache file, because the upload needs a filesystem path. If
     * either step fails, the stack trace is printed and nothing changes.
     */
    private void handleCropResult(ActivityResult result) {
        if (result.getResultCode() != RESULT_OK) return;
        Intent data = result.getData();
        if (data == null || data.getData() == null) return;

        Uri resultUri = data.getData();
        File file;
        try {
            if ("file".equalsIgnoreCase(resultUri.getScheme())) {
                file = new File(resultUri.getPath());
            } else {
                file = BKPhotoPickerHelper.copyToCache(this, resultUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Bitmap avatarBitmap;
        try {
            // The 1024 by 1024 bounds apply only to the decoded preview; the upload sends the file
            // itself. A null bitmap skips both preview and upload.
            avatarBitmap = BKPhotoPickerHelper.decodeBitmap(this, Uri.fromFile(file), 1024, 1024);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (avatarBitmap != null) {
            mAvatar.setImageBitmap(avatarBitmap);
            UploadAvatarTask.execute(AvatarActivity.this, file.getAbsolutePath(), (resultCode, message, uploadAvatarResult) -> {
                // An upload failure shows the returned message and leaves the screen open.
                if (Result.isFail(resultCode)) {
                    Misc.showToast(AvatarActivity.this, message);
                    return;
                }
                // After a successful upload the large avatar is requested. Only when that succeeds
                // is its URL saved to Config and the screen closed; otherwise the activity stays
                // open without a message.
                GetAvatarTask.execute("large", (code, msg, avatarResult) -> {
                    if (Result.isSuccess(code)) {
                        Config.getInstance().saveUserAvatarUrl(avatarResult.getAvatar());
                        finish();
                    }
                });
            });
        }
    }

    /**
     * Saved so that, if the activity is recreated while the camera app is in front, the result
     * callback still finds the output Uri.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempFile", mTempFile);
        outState.putParcelable("cameraOutputUri", mCameraOutputUri);
    }

    /**
     * The avatar URL may be null or empty, in which case no preview is loaded.
     */
    public static void startActivity(Context ctx, String avatar) {
        Intent intent = new Intent(ctx, AvatarActivity.class);
        intent.putExtra("avatar", avatar);
        ctx.startActivity(intent);
    }
}
