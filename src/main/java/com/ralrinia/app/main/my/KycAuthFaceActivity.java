/*
 * Records a short camera video for the face check. The surface holder callback opens a camera with
 * a preview when the surface appears, and stops the recorder and camera when the surface goes
 * away. The record control goes through the permission dispatcher to takeVideo, which starts a
 * handler-driven progress count and then startRecord. startRecord reopens the camera and unlocks
 * it for a MediaRecorder that writes to a timestamped file; if that fails, it shows the next
 * button again. When the progress view calls loadEnd, recording stops and a success dialog
 * appears.
 */
package com.ralrinia.app.main.my;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.CircleProgressView;
import com.ralrinia.app.customview.MySurfaceView;
import com.ralrinia.app.databinding.ActivityKycFaceBinding;
import com.ralrinia.app.util.BKDirectoryUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import java.io.File;
import java.io.IOException;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class KycAuthFaceActivity extends BaseActivity {
    ActivityKycFaceBinding binding;
    /**
     * Opened in initCamera and released and nulled in stopCamera. Each recording reopens it.
     */
    private Camera mCamera;
    private SurfaceHolder surfaceHolder;
    private MediaRecorder mediaRecorder;
    private MySurfaceView preview;
    /**
     * Output file chosen by createRecordDir just before each recording.
     */
    private File mVecordFile;
    private long mRecordCurrentTime = 0;
    /**
     * True only between a successful start() and stopRecord, so stop() is never called on a
     * recorder that did not start.
     */
    private boolean isRecording;
    private CircleProgressView progress;


    public static void startActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, KycAuthFaceActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_kyc_face);
        Misc.initToolbar(this, "", true);
        Misc.setToolbarTitle(this, "");
        binding.setViewModel(new ViewModel(this));
        preview = findViewById(R.id.preview);
        surfaceHolder = preview.getHolder();
        //Push type
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setFixedSize(320, 280);
        surfaceHolder.setKeepScreenOn(true);// keep the screen bright
        // The camera is opened and released from this callback, so it is only touched while the
        // surface exists.
        surfaceHolder.addCallback(mCallBack);
        binding.progress.setListener(new CircleProgressView.ProgressedListener() {
            @Override
            public void startLoad() {

            }

            @Override
            public void progressLoading(int progress) {

            }

            @Override
            public void loadEnd() {
                // Stops the recorder before the dialog appears so the output file is finalized by
                // the time the user sees the success message.
                stopRecord();
                // Both buttons only dismiss the dialog.
                BKDialogManager.showBKDialog(KycAuthFaceActivity.this, "",
                        getResources().getString(R.string.kyc_verify_success),
                        new String[]{getResources().getString(R.string.back_to_home_page),
                                getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }});
            }
        });
    }

    public static class ViewModel {
        private Activity activity;

        public ViewModel(Activity activity) {
            this.activity = activity;
        }

        public void takeVideo() {
            // The cast relies on the ViewModel being built with this activity, as onCreate does.
            // The dispatcher runs takeVideo at once when the camera permission is held, and
            // otherwise after it is granted.
            KycAuthFaceActivityPermissionsDispatcher.takeVideoWithCheck((KycAuthFaceActivity) activity);
        }
    }

    private void initCamera() {
        // Releases any camera already open first, because Camera.open throws while another client
        // still holds the camera.
        if (mCamera != null) {
            stopCamera();
        }

        mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        if (mCamera == null) {
            return;
        }
        //设置参数,并开始预览
        try {
            // The preview surface must be attached before startPreview, or no frames are shown.
            mCamera.setPreviewDisplay(surfaceHolder);
            setCameraParams();
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    private void setCameraParams() {
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            // Any orientation other than landscape counts as portrait. The display is then rotated
            // 90 degrees so the preview matches the upright screen.
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                params.set("orientation", "portrait");
                mCamera.setDisplayOrientation(90);

            } else {
                // 设置横向拍照
                params.set("orientation", "landscape");
                mCamera.setDisplayOrientation(0);
            }
            //自动聚焦
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            // Tells the camera that recording will follow, which lets it set up for video and
            // shortens recorder start.
            params.setRecordingHint(true);
            // 开启视频防抖
            if (params.isVideoStabilizationSupported()) {
                params.setVideoStabilization(true);
            }
            mCamera.setParameters(params);
        }
    }

    private void stopCamera() {
        if (mCamera != null) {
            // Clears the preview callback before stopping, so no frame reaches it after the camera
            // is released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startRecord() {

        // Without a writable directory there is no output file, so this returns before touching
        // the camera.
        if (!createRecordDir()) {
            return;
        }
        // Reopens the camera fresh, then unlocks it, because MediaRecorder.setCamera needs the
        // camera unlocked before the recorder can use it.
        initCamera();
        mCamera.unlock();
        //初始化视频录制参数
        setConfigRecord();
        try {
            mediaRecorder.prepare();//准备录制
            mediaRecorder.start();//开始录制
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            progressHandler.removeMessages(1);
            binding.nextStepBtn.setVisibility(View.VISIBLE);
            return;
        }
        // Set only after start() succeeds, which keeps stopRecord from stopping a recorder that
        // never started.
        isRecording = true;
    }

    private SurfaceHolder.Callback mCallBack = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            initCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceHolder.getSurface();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Stops the recorder before releasing the camera it records from.
            stopRecord();
            stopCamera();
        }
    };

    /**
     * Counter passed to the progress view, advanced by one on each tick.
     */
    private int curProgress = 0;
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ticks every 10 ms. The tick at 100 still draws and reschedules; the next tick sees
            // 101 and stops. That is 101 updates, about one second after the first delayed tick.
            if (curProgress <= 100) {
                binding.progress.setCurrentProgress(curProgress);
                curProgress++;
                this.sendEmptyMessageDelayed(1, 10);
            }
        }
    };

    public void stopRecord() {
        if (isRecording && mediaRecorder != null) {
            // Detaches the error listener and the preview before stop(), so the callback and
            // surface are not used while the recorder is torn down. reset then release frees its
            // resources.
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;

            isRecording = false;
        }
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    public void takeVideo() {
        // The first progress tick fires after 100 ms, and the handler reschedules every 10 ms from
        // then on.
        progressHandler.sendEmptyMessageDelayed(1, 10 * 10);
        // Hidden while recording. startRecord makes it visible again if starting fails.
        binding.nextStepBtn.setVisibility(View.GONE);
        startRecord();
    }

    private boolean createRecordDir() {
        // Clips go into a "temp" folder under the app's external movies directory, created on
        // demand.
        File sampleDir = new File(BKDirectoryUtils.getAppExternalDirectory(Environment.DIRECTORY_MOVIES), "temp");
        if (!sampleDir.exists()) {
            if (!sampleDir.mkdirs()) {
                return false;
            }
        }
        // Named by the current millisecond time, so each attempt gets a new file.
        String recordName = System.currentTimeMillis() + ".mp4";
        mVecordFile = new File(sampleDir, recordName);
        return true;
    }

    private void setConfigRecord() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        // MediaRecorder is a state machine: camera and sources come before setOutputFormat, and
        // encoders, bit rates and sizes after it. Reordering these calls makes them throw
        // IllegalStateException.
        mediaRecorder.setCamera(mCamera);
        mediaRecorder.setOnErrorListener(onErrorListener);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);//视频输出格式
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        // Caps the clip at 10000 ms, that is 10 seconds, after which the recorder stops on its
        // own.
        mediaRecorder.setMaxDuration(10000);
        CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);//视频的帧率
        mediaRecorder.setAudioEncodingBitRate(44100);
        // The 720p profile only picks the bit rate. A profile above 2,097,152 bps is capped at
        // that value, and any other gets 1,048,576. For example, 12,000,000 gives 2,097,152 and
        // 1,500,000 gives 1,048,576.
        if (mProfile.videoBitRate > 2 * 1024 * 1024) {
            mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);
        } else {
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        }
        mediaRecorder.setVideoFrameRate(mProfile.videoFrameRate);
        //视频旋转角度
        mediaRecorder.setOrientationHint(90);

        // Fixed 352x288 output regardless of the profile's own size.
        mediaRecorder.setVideoSize(352, 288);

        // 设置输出文件
        mediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());

    }

    private MediaRecorder.OnErrorListener onErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            // Any exception from reset is swallowed so the error callback itself never throws.
            try {
                if (mediaRecorder != null) {
                    mediaRecorder.reset();
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so a granted camera request can call takeVideo.
        KycAuthFaceActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
