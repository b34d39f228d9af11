/*
 * Lets the user crop an image and returns the cropped file's uri to the caller. start() passes the
 * source uri as intent data and a type extra, and launches for a result. onResume shows the first
 * ClipViewLayout for type 1, or the second for any other type, and loads the uri into it. OK
 * writes the cropped bitmap to a file in the cache directory and returns its uri with RESULT_OK.
 * Back and cancel finish without setting a result.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ClipImageActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String LOG_TAG = "ClipImageActivity";

    private ClipViewLayout primaryClipLayout;
    private ClipViewLayout secondaryClipLayout;
    private ImageView backButton;
    private TextView cancelButton;
    private TextView okButton;

    private int imageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        // When the type extra is absent, the default of 1 selects the first clip layout.
        imageType = getIntent().getIntExtra("type", 1);
        initViews();
    }

    public void initViews() {
        primaryClipLayout = (ClipViewLayout) findViewById(R.id.clipViewLayout1);
        secondaryClipLayout = (ClipViewLayout) findViewById(R.id.clipViewLayout2);
        backButton = (ImageView) findViewById(R.id.iv_back);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        okButton = (TextView) findViewById(R.id.bt_ok);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(LOG_TAG, "image uri: " + getIntent().getData());
        // Only type 1 uses the first layout; every other value, such as 2, uses the second. The
        // image is loaded on every resume, not just once in onCreate.
        if (imageType == 1) {
            primaryClipLayout.setVisibility(View.VISIBLE);
            secondaryClipLayout.setVisibility(View.GONE);
            primaryClipLayout.setImageSrc(getIntent().getData());
        } else {
            secondaryClipLayout.setVisibility(View.VISIBLE);
            primaryClipLayout.setVisibility(View.GONE);
            secondaryClipLayout.setImageSrc(getIntent().getData());
        }
    }

    @Override
    public void onClick(View v) {
        // Back and cancel share one case, so both finish without a result and the caller gets
        // RESULT_CANCELED.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.bt_ok:
                saveCroppedImage();
                break;
        }
    }

    /**
     * 保存截取的图片
     */
    private void saveCroppedImage() {
        Bitmap bitmap;
        if (imageType == 1) {
            // The cropped bitmap comes from whichever layout onResume made visible.
            bitmap = primaryClipLayout.getCroppedBitmap();
        } else {
            bitmap = secondaryClipLayout.getCroppedBitmap();
        }

        // A null bitmap only logs and returns, so the screen stays open and no result is set.
        if (bitmap == null) {
            Log.e("android", "zoomedCropBitmap == null");
            return;
        }

        // 保存到本地Cache目录
        Uri croppedImageUri = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png"));
        // The file name includes the current time in milliseconds, so successive saves write
        // separate files.
        if (croppedImageUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(croppedImageUri);
                if (outputStream != null) {
                    // Quality 100 is the highest setting that Bitmap.compress accepts.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
            } catch (IOException ex) {
                // After an IOException, the error is logged and the steps below still run,
                // returning the same uri.
                Log.e("android", "Cannot open file: " + croppedImageUri, ex);
            } finally {
                // The stream is closed in finally, so it is released whether or not compress
                // succeeded.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 返回截取图片的URI
            Intent intent = new Intent();
            intent.setData(croppedImageUri);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * A null uri launches nothing. Otherwise the caller receives the cropped uri in
     * onActivityResult under the given requestCode.
     */
    public static void start(Activity activity, int requestCode, Uri uri, int imageType) {
        if (uri != null) {
            Intent intent = new Intent();
            intent.setClass(activity, ClipImageActivity.class);
            intent.putExtra("type", imageType);
            intent.setData(uri);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
