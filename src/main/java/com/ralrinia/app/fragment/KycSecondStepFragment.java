/*
 * Runs the second KYC step: a tap on the image opens the camera with a file to write, the returned
 * photo is shrunk in place, shown rotated and uploaded, and the reply's code is kept for the host
 * to read. The camera launch and the compression each pass through KycSecondStepPermissionHelper
 * for the camera and storage permissions, and compressImage hands off to uploadCompressedImage.
 * cameraFile ties the camera request to its result and is saved under "tempFile" across
 * recreation. Unlike the first step, only the reply's code is used, not its certificate data.
 */
package com.ralrinia.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.UploadKycPicTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.KycLevel;
import com.ralrinia.app.util.BKDirectoryUtils;
import com.ralrinia.app.util.UiUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class KycSecondStepFragment extends BaseFragment {
    public static final int REQUEST_CAPTURE_FULL = 1;
    /**
     * onActivityResult shows the bitmap from a result with this code directly, without compression
     * or upload.
     */
    public static final int REQUEST_CAPTURE_THUMBNAIL = 2;
    /**
     * Key under which newInstance stores the certificate type and onCreateView reads it back.
     */
    public static String CERTIFICATE_TYPE_KEY = "CERTIFICATE_TYPE";
    @Bind(R.id.upload)
    ImageView mUpload;
    @Bind(R.id.kyc_tip)
    TextView mKycTip;

    /**
     * -1 until the first upload reply sets the code.
     */
    public int resultCode = -1;

    /**
     * 0 switches the tip to the ID-card back-side prompt; the value is also sent with the upload.
     */
    private int certificateType;

    private File compressedFile;

    /**
     * The camera writes here; the same path must survive recreation, so it is saved in
     * onSaveInstanceState.
     */
    private File cameraFile;

    public static KycSecondStepFragment newInstance(int certificateType) {
        KycSecondStepFragment fragment = new KycSecondStepFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CERTIFICATE_TYPE_KEY, certificateType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void captureFullImage() {
        // A timestamped name gives each capture its own file, replacing the path restoreCameraFile
        // chose.
        cameraFile = new File(UiUtils.getOrCreateDir(BKDirectoryUtils.getBKDirectory(Environment.DIRECTORY_PICTURES) + "/image/"),
                System.currentTimeMillis() + ".png");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAPTURE_FULL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive after detachment are dropped, since views and activity are unusable
        // then.
        if (!isAdded()) return;
        if ((requestCode == REQUEST_CAPTURE_FULL) && (resultCode == Activity.RESULT_OK)) {
            // Only a file the camera actually wrote moves on to the storage check and
            // compressImage.
            if ((cameraFile != null) && (cameraFile.exists())) {
                KycSecondStepPermissionHelper.compressImageWithPermissionCheck(this, cameraFile.getAbsolutePath());
            }
        } else if ((requestCode == REQUEST_CAPTURE_THUMBNAIL) && (resultCode == Activity.RESULT_OK)) {
            // data is read only in this branch, where the camera returns the bitmap under the
            // "data" extra.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap bitmap = (Bitmap) (bundle.get("data"));
                if (bitmap != null) {
                    mUpload.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_kyc_second_step, container, false);
        ButterKnife.bind(this, layout);
        mUpload.setImageDrawable(getResources().getDrawable(R.drawable.kyc_third_step));
        certificateType = getArguments().getInt(CERTIFICATE_TYPE_KEY);
        // Only type 0 changes the tip; other types keep the text set in the layout.
        if (certificateType == 0) {
            mKycTip.setText(getString(R.string.kyc_id_card_opposite));
        }
        // Called directly, so the saved or new path is set at once without waiting for the storage
        // permission.
        restoreCameraFile(savedInstanceState);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the helper run the method waiting on the permission, or the matching denied
        // handler.
        KycSecondStepPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return "KycSecondStepFragment";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one restoreCameraFile reads, or a recreated fragment loses the
        // camera path.
        outState.putSerializable("tempFile", cameraFile);
    }

    @OnClick(R.id.upload)
    public void onUploadClick() {
        KycSecondStepPermissionHelper.captureFullImageWithPermissionCheck(this);
    }

    /**
     * Subsamples the photo and rewrites it as PNG over the same path, then uploads it.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只去读bitmap的宽高
        // With only bounds requested the decoder returns no bitmap, just the dimensions in
        // options.
        Bitmap bm = BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = false;
        int w = options.outWidth;            //bitmap的宽
        int h = options.outHeight;             //bitmap的高

        int ww = 500;
        int hh = 500;

        // For a 3000x4000 portrait photo, h > w, so be = 4000 / 500 = 8; equal sides keep be at 1.
        int be = 1;
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) ((float) w / (float) ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) ((float) h / (float) hh);
        }

        // The +1 gives a sample size of at least 2, here 9 for the 3000x4000 example.
        options.inSampleSize = be + 1; //设置缩放比例,这个数字越大,图片大小越小.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        bm = BitmapFactory.decodeFile(path, options);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The quality value is ignored for lossless PNG; only subsampling reduces the size.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);


        FileOutputStream mFileOutputStream = null;
        try {
            // compressedFile names the original capture, now overwritten.
            compressedFile = new File(path);
            mFileOutputStream = new FileOutputStream(compressedFile);
            mFileOutputStream.write(baos.toByteArray());
            mFileOutputStream.flush();
            mFileOutputStream.close();
        } catch (Exception e) {
            // A write failure is only logged, and the upload still goes ahead.
            e.printStackTrace();
        }
        uploadCompressedImage();
    }

    private void uploadCompressedImage() {
        // Does nothing when no compressed file exists.
        if ((compressedFile != null) && compressedFile.exists()) {
            String filePath = UiUtils.getPathFromUri(getActivity(), Uri.fromFile(compressedFile));
            Bitmap bitmap = BitmapFactory.decodeFile(compressedFile.getAbsolutePath());
            // The rotation affects only the preview, not the uploaded file.
            bitmap = scaleAndRotate(bitmap);
            mUpload.setImageBitmap(bitmap);
            // Same request as the first step except 2 in place of 1; the reply's certificate data
            // is not read.
            UploadKycPicTask.execute(getActivity(), KycLevel.L1.getId(), 2,
                    certificateType, filePath, new OnTaskFinishedListener<UploadKycPicTask.CertificateDao>() {
                        @Override
                        public void onTaskFinished(int code, String message, UploadKycPicTask.CertificateDao s) {
                            if (!isAdded()) return;
                            // Kept for getResultCode whether the upload failed or succeeded.
                            KycSecondStepFragment.this.resultCode = code;
                            if (Result.isFail(code)) {
                                UiUtils.showToast(getActivity(), message);
                            }
                        }
                    });
        }
    }

    /**
     * Rotates by 270 degrees and scales the bitmap down to at most 1024x768
     * for display.
     *
     * @param bitmap The source bitmap
     * @return The scaled, rotated bitmap
     */
    public Bitmap scaleAndRotate(Bitmap bitmap) {
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();
        int newWidth, newHeight;
        float rotateDegree = 270f;

        // Each side is clamped on its own, so 2000x600 scales width by 0.512 and height by 1,
        // changing the aspect ratio.
        if (oldWidth <= 1024) {
            newWidth = oldWidth;
        } else {
            newWidth = 1024;
        }

        if (oldHeight <= 768) {
            newHeight = oldHeight;
        } else {
            newHeight = 768;
        }

        float sx = newWidth / (float) oldWidth;
        float sy = newHeight / (float) oldHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        // Rotating after scaling means the 1024 and 768 limits apply to the unrotated sides.
        matrix.postRotate(rotateDegree);
        bitmap = Bitmap
                .createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
        return bitmap;

    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void restoreCameraFile(Bundle savedInstanceState) {
        // A saved path takes precedence so the camera's output is found after recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("tempFile")) {
            cameraFile = (File) savedInstanceState.getSerializable("tempFile");
        } else {
            // Without saved state a fresh timestamped path is picked; captureFullImage sets its
            // own before each capture.
            cameraFile = new File(UiUtils.getOrCreateDir(BKDirectoryUtils.getBKDirectory(Environment.DIRECTORY_PICTURES) + "/image/"),
                    System.currentTimeMillis() + ".png");
        }
    }

    public int getResultCode() {
        return this.resultCode;
    }

    /**
     * Without the camera this step cannot be completed, so the dialog's button finishes the host
     * activity.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showCameraPermissionDenied() {
        UiUtils.showMessageDialog(this.getActivity(), getString(R.string.msg_permission_camera_denied), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    /**
     * Reached after a capture when storage is refused; the photo is not uploaded, and the dialog's
     * button finishes the host activity.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showStoragePermissionDenied() {
        UiUtils.showMessageDialog(this.getActivity(), getString(R.string.msg_permission_write_storage_denied), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }
}
