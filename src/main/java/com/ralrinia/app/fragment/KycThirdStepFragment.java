/*
 * Screen that shows tip text chosen by the certificate type argument and uploads a camera photo of
 * the certificate. onCreateView binds the views, reads the type and restores or creates the photo
 * path. When the camera returns, onActivityResult previews the file that compressImage wrote and
 * starts UploadKycPicTask. The task's status is kept for getTaskStatus. Camera and storage
 * permissions are handled through annotations; if either is denied, a dialog closes the host
 * activity.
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

import androidx.annotation.NonNull;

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
public class KycThirdStepFragment extends BaseFragment {

    /**
     * Code 1 expects a full-size photo written to photoFile; code 2 expects only a small bitmap in
     * the result's "data" extra.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public static final int REQUEST_THUMBNAIL_CAPTURE = 2;
    /** 证件类型参数  0-身份证  */
    public static String EXTRA_CERTIFICATE_TYPE = "CERTIFICATE_TYPE";

    @Bind(R.id.upload)
    ImageView mUpload;
    @Bind(R.id.kyc_tip)
    TextView mKycTip;

    /**
     * Camera output path, set by openCamera or restoreState and saved under "tempFile" so it
     * survives recreation.
     */
    private File photoFile;
    /**
     * Set only by compressImage, to the path it overwrote; onActivityResult previews and uploads
     * only while this is non-null and exists.
     */
    private File compressedFile;
    private int certificateType;//证件类型
    /**
     * Stays -1 until the upload callback stores the task's status.
     */
    public int taskStatus = -1;//请求状态码
    /**
     * Stays -1 until a photo is uploaded; then 3 when certificateType is 0, otherwise 2.
     */
    public int uploadType = -1;//照片上传类型



    /**
     * The type is read back in onCreateView; that code needs the arguments Bundle this method
     * sets.
     */
    public static KycThirdStepFragment newInstance(int certificateType) {
        KycThirdStepFragment fragment = new KycThirdStepFragment();
        Bundle bundle =new Bundle();
        bundle.putInt(EXTRA_CERTIFICATE_TYPE,certificateType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void openCamera() {
        // A millisecond timestamp gives each capture a new name, so earlier photos are not
        // overwritten; EXTRA_OUTPUT has the camera write the full image there.
        photoFile = new File(UiUtils.ensureDir(BKDirectoryUtils.getBKDirectory(Environment.DIRECTORY_PICTURES)+"/image/")
                , System.currentTimeMillis() + ".png");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result can arrive after the fragment is detached, when getActivity and the bound
        // views can no longer be used.
        if (!isAdded()) {
            return;
        }
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            if (photoFile != null && photoFile.exists()) {
                FragmentCameraHelper.addImageToGallery(this, photoFile.getAbsolutePath());

                // compressedFile is only set by compressImage, so until that has run nothing is
                // previewed or uploaded for this photo.
                if (compressedFile != null && compressedFile.exists()) {
                    String filePath = UiUtils.getPathFromUri(getActivity(), Uri.fromFile(compressedFile));//压缩后的路径
                    Bitmap bitmap = BitmapFactory.decodeFile(compressedFile.getAbsolutePath());
                    // Only the preview uses the scaled bitmap; the upload sends the file at
                    // filePath.
                    bitmap = scaleBitmap(bitmap);//压缩图片
                    mUpload.setImageBitmap(bitmap);

                    //判断照片类型
                    if (certificateType == 0){
                        uploadType = 3;
                    }else {
                        uploadType = 2;
                    }

                    // The level is always L1; uploadType and certificateType tell the server which
                    // picture this is.
                    UploadKycPicTask.execute(getActivity(), KycLevel.L1.getId(), uploadType, certificateType, filePath,
                            new OnTaskFinishedListener<UploadKycPicTask.CertificateDao>() {
                                @Override
                                public void onTaskFinished(int status, String message, UploadKycPicTask.CertificateDao responseData) {
                                    // The task finishes later, possibly after the fragment has
                                    // left its activity.
                                    if(!isAdded()){
                                        return;
                                    }
                                    taskStatus = status;
                                    if (Result.isFail(status)) {
                                        UiUtils.showToast(getActivity(), message);
                                    }
                                }
                            });
                }
            }
        }else if (requestCode == REQUEST_THUMBNAIL_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Assumes data is non-null for a thumbnail result.
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                if (imageBitmap != null) {
                    mUpload.setImageBitmap(imageBitmap);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kyc_third_step, container, false);
        ButterKnife.bind(this, view);

        mUpload.setImageDrawable(getResources().getDrawable(R.drawable.kyc_second_step));

        //获取证件类型
        certificateType = getArguments().getInt(EXTRA_CERTIFICATE_TYPE);
        if (certificateType == 0) {
            mKycTip.setText(getString(R.string.kyc_id_card_handheld));
        }else {
            mKycTip.setText(getString(R.string.kyc_certificate_handheld));
        }
        // Runs after binding, so a recreated fragment reuses the saved photo path and a camera
        // result that arrives later still finds its file.
        restoreState(savedInstanceState);


        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentCameraHelper.onPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only photoFile is saved; compressedFile, uploadType and taskStatus return to their
        // defaults after recreation.
        outState.putSerializable("tempFile", photoFile);
    }

    @OnClick(R.id.upload)
    public void onUploadClick() {
        FragmentCameraHelper.openUploadChooser(this);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void compressImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the width and height into options and returns no bitmap.
        options.inJustDecodeBounds = true;
        //拿到物理图片的尺寸，宽高
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;//设置true的时候返回null的bitmap，但是对象包括宽高之类的值都有了
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        /**
         * 处理比例倍数
         */
        int ratio;
        // For example, 2000x1000 gives ratio (int)(2000/500) = 4 and 1000x3000 gives 6. A square
        // image goes to the else branch, so 800x800 gets ratio 1.
        if (outWidth > outHeight && outWidth > 500) {
            //以宽度比例为准
            ratio = (int) (outWidth / 500.0F);
        } else if (outWidth < outHeight && outHeight > 500) {
            //以高度比例为准
            ratio = (int) (outHeight / 500.0F);
        } else {
            ratio = 1;
        }
        // The +1 means every image is at least halved: 2000x1000 decodes with sample size 5, and
        // 400x300 with 2.
        options.inSampleSize = ratio + 1;//改变长宽比率
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;//压缩格式
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        //重新存储缩放后的路径
        //压缩,压缩以后原文件就用压缩后的代替
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        try {
            // The re-encoded image replaces the original file at the same path; on failure the
            // stack trace is printed and compressedFile still points at that path.
            compressedFile = new File(filePath);
            FileOutputStream fos = new FileOutputStream(compressedFile);
            byte[] data = baos.toByteArray();
            fos.write(data);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 缩放到不超过1024x768，用作预览
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        int maxW = 1024; //照片长宽
        int maxH = 768; //照片长宽
        // Each axis is scaled only when it exceeds its limit, and the two are scaled separately:
        // 2048x768 gives factors 0.5 and 1.0, so the result is 1024x768. 800x600 is returned as a
        // same-size copy.
        if (w <= maxW) {
            maxW = w;
        }
        if (h <= maxH) {
            maxH = h;
        }
        float scaleWidth = ((float) maxW) / w;
        float scaleHeight = ((float) maxH) / h;
        Matrix m = new Matrix();
        m.postScale(scaleWidth, scaleHeight);
        // The true flag turns on filtering, which smooths the scaled pixels.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        return bitmap;
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void restoreState(Bundle savedInstanceState) {
        // A saved path is reused so that a photo taken before recreation can still be found.
        // Otherwise a new timestamped path is built the same way openCamera builds one.
        if (savedInstanceState != null && savedInstanceState.containsKey("tempFile")) {
            photoFile = (File) savedInstanceState.getSerializable("tempFile");
        } else {
            photoFile = new File(UiUtils.ensureDir(BKDirectoryUtils.getBKDirectory(Environment.DIRECTORY_PICTURES)+"/image/")
                    , System.currentTimeMillis() + ".png");
        }
    }

    @Override
    protected boolean hasChildNodes() {
        // A leaf page: it holds no child fragments.
        return false;
    }

    @Override
    protected String markTrackerValue() {
        return "KycThirdStepFragment";
    }

    public int getTaskStatus(){
        return taskStatus;
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showCameraDeniedDialog() {
        // Confirming the dialog ends the whole host activity, not just this fragment; the tap is
        // then reported to the analytics helper.
        UiUtils.showAlertDialog(getActivity(), getString(R.string.msg_permission_camera_denied), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showWriteStorageDeniedDialog() {
        // Same handling as the camera dialog, for the storage permission that compressImage and
        // restoreState declare.
        UiUtils.showAlertDialog(getActivity(), getString(R.string.msg_permission_write_storage_denied), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }
}
