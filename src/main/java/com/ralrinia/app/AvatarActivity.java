/*
 * Lets the user take a new avatar from the camera or the photo album, crop it, preview it and
 * upload it. The launching intent carries the current avatar URL, which is shown at start. A
 * camera photo is written to tempFile, which is prepared once storage permission is granted and
 * kept across recreation; an album pick comes back as a URI. Either source goes to
 * ClipImageActivity for cropping. The cropped result is decoded into the avatar view and sent by
 * UploadAvatarTask, and a successful upload closes the screen.
 */
package com.ralrinia.app;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.UploadAvatarTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class AvatarActivity extends BaseActivity {

    /**
     * The three request codes must stay distinct, because onActivityResult uses them to tell a
     * camera capture, an album pick and a finished crop apart.
     */
    private static final int REQUEST_CAMERA = 100;

    private static final int REQUEST_ALBUM = 101;

    private static final int REQUEST_CROP = 102;

    @Bind(R.id.avatar)
    RoundedImageView mAvatar;

    @Bind(R.id.camera)
    Button mCamera;

    @Bind(R.id.album)
    Button mAlbum;

    /**
     * Target file for the camera capture and the source of its crop URI; it is saved in
     * onSaveInstanceState and restored by prepareTempFile, so a recreated activity still knows
     * where the photo was written.
     */
    private File tempFile;

    private Toolbar toolbar;

    /**
     * Starts the screen with the current avatar URL under the "avatar" extra; if the URL is empty
     * or missing, the image view keeps its layout default.
     */
    public static void launch(Context context, String avatar) {
        Intent intent =  new Intent(context, AvatarActivity.class);
        intent.putExtra("avatar", avatar);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);
        ButterKnife.bind(this);

        toolbar = UiUtils.setupToolbar(this, R.string.title_activity_modify_avatar, true);

        String avatarUrl = getIntent().getStringExtra("avatar");
        if (!UiUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, mAvatar);
        }

        // The first call goes through AvatarActivityPermissions, so prepareTempFile runs only once
        // WRITE_EXTERNAL_STORAGE is granted, and the saved state is passed along to it.
        AvatarActivityPermissions.prepareTempFileWithPermissionCheck(this, savedInstanceState);
        AvatarActivityPermissions.restorePendingRequest(this, savedInstanceState);
    }

    /**
     * Reuses the file saved before recreation when the bundle holds one; otherwise it creates a
     * file named by the current time in milliseconds plus ".png" in an image directory at the
     * external storage root.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void prepareTempFile(Bundle bundle) {
        if (bundle != null && bundle.containsKey("tempFile")) {
            tempFile = (File) bundle.getSerializable("tempFile");
        } else {
            tempFile = new File(UiUtils.ensureDirectory(Environment.getExternalStorageDirectory().getPath() + "/image/"),
                    System.currentTimeMillis() + ".png");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // hand the result to the permission dispatcher
        AvatarActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs when camera permission is denied or permanently refused; confirming the dialog closes
     * the whole screen, album option included.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void showCameraPermissionDenied() {
        // explain the denial and close the screen
        UiUtils.showDialog(this, getString(R.string.msg_permission_camera_denied), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    /**
     * Without storage permission, prepareTempFile is never reached through onCreate, and the
     * dialog closes the screen.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showStoragePermissionDenied() {
        // explain the denial and close the screen
        UiUtils.showDialog(this, getString(R.string.msg_permission_write_storage_denied), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @OnClick(R.id.camera)
    public void onTakeFromCameraClick() {
        AvatarActivityPermissions.startCameraWithPermissionCheck(this);
    }

    /**
     * A fresh file is made for each capture, replacing the one from prepareTempFile, and its URI
     * is passed as EXTRA_OUTPUT so the camera app writes the image into that file.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void startCamera() {
        tempFile = new File(UiUtils.ensureDirectory(Environment.getExternalStorageDirectory().getPath() + "/image/"),
                System.currentTimeMillis() + ".png");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @OnClick(R.id.album)
    public void onTakeFromAlbumClick() {
        // Wraps an ACTION_PICK over external images in a chooser; the picked image's URI comes
        // back as the result intent's data.
        startActivityForResult(
                Intent.createChooser(
                        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        getString(R.string.select_from_picture))
                , REQUEST_ALBUM);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the capture target so that prepareTempFile can restore it if the activity is
        // recreated while the camera app is in front.
        outState.putSerializable("tempFile", tempFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera wrote to tempFile, so the crop reads from that file's URI; a
                    // cancelled capture goes no further.
                    ClipImageActivity.start(this, REQUEST_CROP, Uri.fromFile(tempFile), 1);
                }
                break;
            case REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    ClipImageActivity.start(this, REQUEST_CROP, data.getData(), 1);
                }
                break;
            // The cropped URI is resolved to a file path, decoded for an immediate preview, and
            // then uploaded from that same path.
            case REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String imagePath = UiUtils.getRealPath(getApplicationContext(), uri);
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        mAvatar.setImageBitmap(bitmap);
                        // On failure the task's message is shown as a toast and the screen stays
                        // open for another try; on success the activity finishes.
                        UploadAvatarTask.execute(this, imagePath, new OnTaskFinishedListener() {
                            @Override
                            public void onTaskFinished(int action, String message, Object msg) {
                                handleResult(action, message, (Result) msg);
                            }

                            public void handleResult(int action, String message, Result result) {
                                if (Result.isFail(action)) {
                                    UiUtils.showToast(AvatarActivity.this, message);
                                } else {
                                    finish();
                                }
                            }
                        });
                    }
                }
                break;
        }
    }
}
