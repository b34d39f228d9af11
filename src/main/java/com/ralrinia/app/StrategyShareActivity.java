/*
 * Builds a strategy share card, captures its content view as a bitmap, and then either saves the
 * image to the gallery or compresses it and hands it to ShareHelper. The share button and the
 * ScreenShotView callback both go through StrategyShareActivityPermissionsDispatcher before
 * saveOrShare runs. The callback first stores the screenshot path and switches shareMode to
 * sharing. saveOrShare writes the capture to a JPEG file and branches on shareMode, and the Luban
 * compressor reports back through OnCompressListener.
 */
package com.ralrinia.app;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ralrinia.app.c.StrategyShareBinding;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.ScreenShotView;
import com.ralrinia.app.customview.takephoto.compress.luban.Luban;
import com.ralrinia.app.customview.takephoto.compress.luban.OnCompressListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BitmapUtils;
import com.ralrinia.app.util.ShareHelper;
import com.ralrinia.app.util.UiUtils;

import java.io.File;
import java.util.List;

@d.a.j
public class StrategyShareActivity extends BaseActivity {

    private StrategyShareBinding binding;
    private String screenshotPath;
    private ScreenShotView shareView;
    /**
     * 0, the default, saves to the gallery and 1 compresses and shares; only the screenshot
     * callback sets 1 and nothing sets it back, so after one screenshot the share button also
     * shares.
     */
    private int shareMode;//分享模式

    @Override
    protected boolean supportNight() {
        return false;
    }

    @Override
    protected int getDefaultTheme() {
        return R.style.AppThemeLight;
    }


    public static void start(Context context) {
        Intent intent=new Intent(context,StrategyShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=DataBindingUtil.setContentView(this, R.layout.activity_strategy_share);
        binding.chartView.setLimitPrice(4556);
        // The (File) cast selects the constructor overload taking a File when null is passed.
        shareView= new ScreenShotView(this,true,(File) null);
        shareView.setCallScreenShotListener(new ScreenShotView.ScreenShotListener() {
            @Override
            public void onScreenShot(String imagePath) {
                screenshotPath = imagePath;
                shareMode = 1;
                StrategyShareActivityPermissionsDispatcher.saveOrShareWithPermissionCheck(StrategyShareActivity.this);

            }
        });

        binding.shareContainer.addView(shareView);
        binding.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StrategyShareActivityPermissionsDispatcher.saveOrShareWithPermissionCheck(StrategyShareActivity.this);
            }
        });
        binding.backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Back and close do the same thing: the caller receives RESULT_CANCELED and the
                // screen finishes.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        findViewById(R.id.close).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
    //获得存储权限后调用，保存或者分享
    @d.a.c_2(a = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @d.a.d_2(a = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @d.a.e_2(a = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveOrShare() {
        // The capture uses the bottom-toolbar colour as its background; a null bitmap ends the
        // call with the too-long message before any file is written.
        Bitmap bitmap = BitmapUtils.captureView(binding.shareContent,getResources().getColor(R.color.price_detail_bottom_toolbar));
        if (bitmap == null) {
            //截屏失败
            UiUtils.showToast(this, getResources().getString(R.string.msg_share_pic_too_long));
            return;
        }


        // The capture is stored as JPEG at quality 80, and this one file feeds both the gallery
        // copy and the compressor.
        File input = BitmapUtils.saveToFile(bitmap, 80, Bitmap.CompressFormat.JPEG);
        switch (shareMode) {
            case 0:
                BitmapUtils.saveToGallery(this, input);
                break;
            case 1:
                // The dialog is dismissed in both onSuccess and onError, each checking isShowing
                // first, so it cannot outlive either outcome.
                final ProgressDialog progressDialog = UiUtils.showProgressDialog(this, true);
                Luban.with(this).load(input).setCompressFormat(Bitmap.CompressFormat.JPEG).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // A media-scan broadcast for the uncompressed file is sent when
                        // compression starts.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(input)));
                    }

                    @Override
                    public void onSuccess(List<File> fileList) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Only the first compressed file is used; it is shared with
                        // screenshotPath, which the same callback that selected this mode has set,
                        // and is then handed to shareView.
                        File file = fileList.get(0);
                        ShareHelper.getInstance().share(StrategyShareActivity.this, screenshotPath, file);
                        shareView.setPictureFile(file);

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        UiUtils.showToast(StrategyShareActivity.this, String.format(getString(R.string.msg_share_fail), "", e.getMessage()));
                    }
                }).launch();
                break;
            default:
                break;
        }
    }

}
