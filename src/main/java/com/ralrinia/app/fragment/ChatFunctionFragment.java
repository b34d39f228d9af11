/*
 * Shows two buttons that get a picture into the chat: one starts the camera app, which writes to a
 * new timestamped JPEG file, and the other opens the image picker. Each button first checks
 * write-external-storage permission. If it is missing, the button requests it under its own
 * request code, and onRequestPermissionsResult starts the matching action once it is granted.
 * takePhoto sets output and imageUri before the camera starts. When either activity returns
 * success, onActivityResult posts a new Messages object on the default EventBus; otherwise it logs
 * the failure.
 */
package com.ralrinia.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.chat.enity.Messages;
import com.ralrinia.app.util.BKDirectoryUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ChatFunctionFragment extends ChatBaseFragment {
    private View rootView;
    private File output;
    private Uri imageUri;
    private static final int CROP_PHOTO = 2;
    private static final int REQUEST_CODE_PICK_IMAGE = 3;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 6;
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE2 = 7;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across calls and inflated only the first time, but the click listeners
        // are set again on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat_function, container, false);
        }
        rootView.findViewById(R.id.chat_function_photo).setOnClickListener(this::onClick);
        rootView.findViewById(R.id.chat_function_photograph).setOnClickListener(this::onClick);

        return rootView;
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each branch acts at once if permission is held; otherwise it requests permission with a
        // code that onRequestPermissionsResult maps back to this same action.
        switch (view.getId()) {
            case R.id.chat_function_photograph:
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                } else {
                    takePhoto();
                }
                break;
            case R.id.chat_function_photo:
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//检查SD卡权限
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CALL_PHONE2);
                } else {
                    choosePhoto();
                }
                break;
        }
        // Runs after the switch for every click, including ids no case matches.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void takePhoto() {
        // mkdir creates only the last folder level, so the directory returned for pictures must
        // already exist for this to succeed.
        File directory = new File(BKDirectoryUtils.getBKDirectory(Environment.DIRECTORY_PICTURES), "拍照");//设定文件保存的目录
        if (!directory.exists())
            directory.mkdir();
        // The file name is the current time in milliseconds plus ".jpg", so each capture gets its
        // own file.
        output = new File(directory, System.currentTimeMillis() + ".jpg");//创建图片名
        // A file with the same name is deleted and an empty one created; any exception is only
        // printed, and the camera is still launched.
        try {
            if (output.exists())
                output.delete();
            output.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Uri is passed as EXTRA_OUTPUT, so the camera app writes the full image into output
        // instead of returning it in the result intent.
        imageUri = Uri.fromFile(output);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");//明示拍照方式
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//指明存储地址
        // The result returns to onActivityResult under CROP_PHOTO.
        startActivityForResult(intent, CROP_PHOTO);// 启动拍照,并保存到临时文件】
    }

    /**
     * 在相册中选取照片
     */
    private void choosePhoto() {
        // The picked image's Uri comes back in the data intent of onActivityResult under
        // REQUEST_CODE_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes are handled; results for any other code are ignored.
        switch (requestCode) {
            case CROP_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The posted Messages is freshly constructed, and any exception during the
                        // post is caught and dropped without logging.
                        Messages messages = new Messages();
                        EventBus.getDefault().post(messages);
                    } catch (Exception e) {
                    }
                } else {
                    Log.d("btckan", "失败");
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // If the result intent is null, this call throws, and the catch below
                        // prints and logs the error.
                        data.getData();
                        Messages messages = new Messages();
                        EventBus.getDefault().post(messages);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("btckan", e.getMessage());
                    }
                } else {
                    Log.d("btckan", "失败");
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, as on a cancelled request, counts as a denial and shows the
        // toast.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                Misc.showToast(getActivity(), "请同意系统权限后继续");
            }
        }
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                choosePhoto();
            } else {
                Misc.showToast(getActivity(), "请同意系统权限后继续");
            }
        }
        // Called after both checks, so the superclass sees every result, handled or not.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
