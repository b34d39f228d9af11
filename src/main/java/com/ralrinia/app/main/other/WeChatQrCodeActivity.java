/*
 * Fetches a payment QR code image for an order, shows it in a zoomable view, and lets the user
 * share or save it. startActivity passes the order, payment and item ids plus a type in extras.
 * onCreate reads them, sets up the toolbar, relabels the action button for the "alipay" type, then
 * calls getBase64. getBase64 runs OtcOrderQRCodeTask, decodes the Base64 payload into a file in
 * app-private storage, and showPicture loads that file with Glide twice: once into the
 * PinchImageView and once as a Bitmap kept in qrBitmap. The button does nothing until qrBitmap is
 * set.
 */
package com.ralrinia.app.main.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.PinchImageView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.OtcOrderQRCodeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKDirectoryUtils;
import com.ralrinia.app.util.BKGallerySaveHelper;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Share;
import com.ralrinia.app.util.StatusBarCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WeChatQrCodeActivity extends BaseActivity {

    private PinchImageView mQrCode;
    private TextView mShare;
    private ProgressDialog mProgressDialog;
    private String orderId;
    private String paymentId;
    private String itemId;
    private String type;
    /**
     * Local file path of the decoded image, set by showPicture. saveToPhone reloads from it and
     * does nothing while it is empty.
     */
    private String mQrUrl;
    private TextView qrTip;
    /**
     * Set only by the Glide bitmap callback in showPicture. It stays null after a failed fetch or
     * decode, which keeps the button inert.
     */
    private Bitmap qrBitmap;
    private BKGallerySaveHelper bKGallerySaveHelper;

    private Toolbar toolbar;

    public static void startActivity(Context context, String orderId,String paymentId, String itemId,String type) {
        Intent intent = new Intent(context, WeChatQrCodeActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("paymentId", paymentId);
        intent.putExtra("itemId", itemId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with dark-theme
        // attributes, and the status_bar_color attribute below resolves against that theme.
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_we_chat_qr_code);

        mQrCode = findViewById(R.id.qr_code);
        mShare = findViewById(R.id.share);
        toolbar = findViewById(R.id.toolbar);
        qrTip = findViewById(R.id.qr_tip);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(Misc.getThemeResource(this, R.attr.status_bar_color)));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        bKGallerySaveHelper = new BKGallerySaveHelper(this);

        orderId = getIntent().getStringExtra("orderId");
        paymentId = getIntent().getStringExtra("paymentId");
        itemId = getIntent().getStringExtra("itemId");
        type = getIntent().getStringExtra("type");

        mShare.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(qrBitmap == null){
                    return;
                }
                // For the "alipay" type the button saves the image to the gallery. Any other type,
                // including null, shares a JPEG copy at quality 80 through the "weixin" channel.
                if("alipay".equals(type)){
                    saveToPhone();
                }else {
                    Share.getInstance().shareOnBitMap(WeChatQrCodeActivity.this, "weixin", ImageUtils.getFileFromScreenShot(qrBitmap, 80, Bitmap.CompressFormat.JPEG));
                }
            }
        });

        // Only this type changes the button and tip text; other types keep the texts from the
        // layout.
        if("alipay".equals(type)){
            mShare.setText(getString(R.string.ksite_tribe_save_picture));
            qrTip.setText(getString(R.string.public_go_to_alipay_qr));
        }
        getBase64();
    }

    public void getBase64(){
        mProgressDialog = Misc.showProgressDialog(this, false);
        OtcOrderQRCodeTask.execute(orderId, paymentId, itemId, new OnTaskFinishedListener<OtcOrderQRCodeTask.OrderQRCode>() {
            @Override
            public void onTaskFinished(int resultCode, String message, OtcOrderQRCodeTask.OrderQRCode orderQRCode) {
                // The dialog is closed first, so it is dismissed on failure as well as success.
                if(mProgressDialog != null){
                    Misc.forceCloseDialog(mProgressDialog);
                }
                // A null payload or a non-success code shows the toast, nothing is displayed, and
                // qrBitmap stays null.
                if(orderQRCode == null || !Result.isSuccess(resultCode)){
                    Misc.showToast(WeChatQrCodeActivity.this,getString(R.string.pictures_cannot_be_loaded));
                    return;
                }
                try {
                    // Bad Base64 makes decode throw IllegalArgumentException. That exception, like
                    // any I/O error, lands in the catch below and shows the same toast as a failed
                    // fetch. The millisecond file name gives each fetch a new file.
                    byte[] qr_code = Base64.decode(orderQRCode.getValue(), Base64.DEFAULT);
                    String fileName = System.currentTimeMillis()+".jpg";
                    FileOutputStream out = openFileOutput(fileName, MODE_PRIVATE);
                    out.write(qr_code);
                    out.close();
                    // getFileStreamPath resolves a name in the same private directory that
                    // openFileOutput wrote to, so the path points at the bytes just written.
                    showPicture(getFileStreamPath(fileName).getPath());
                } catch (Exception ignored) {
                    Misc.showToast(WeChatQrCodeActivity.this,getString(R.string.pictures_cannot_be_loaded));
                }
            }
        },null);
    }

    public void showPicture(String url) {
        mQrUrl = url;
        if(Misc.isValidContextForGlide(this)) {
            // For drawables whose size Misc flags, the view switches to a software layer before
            // super displays the image. onLoadStarted and onLoadFailed are overridden with empty
            // bodies, so the view is not changed when the load starts or fails.
            Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate().into(new DrawableImageViewTarget(mQrCode) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (resource != null && Misc.isNeedCloseHardwareAcceleration(resource.getIntrinsicWidth(), resource.getIntrinsicHeight())) {
                        mQrCode.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                    super.onResourceReady(resource, transition);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {

                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                }
            });
            // This second, independent load gives the Bitmap used for sharing, and it can finish
            // after the displayed image does.
            Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    qrBitmap = resource;
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reloads from the stored file path rather than reusing qrBitmap, and saves only once Glide
     * delivers the Bitmap.
     */
    public void saveToPhone(){
        if(Misc.isValidContextForGlide(this) && !Misc.isEmptyOrNull(mQrUrl)){
            Glide.with(this).asBitmap().load(mQrUrl).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    saveImage(bitmapToBytes(resource));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }

    private byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * The bytes go to a new file under the pictures directory, which is then handed to the gallery
     * helper. An IOException is printed and the save is dropped without telling the user.
     */
    public void saveImage(byte[] data) {
        try {
            File file = createFile();
            OutputStream stream = new FileOutputStream(file);
            stream.write(data);
            stream.flush();
            stream.close();
            //保存官方相册
            bKGallerySaveHelper.saveFileToAlbum(this,file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File createFile(){

        // Each save gets a new millisecond-based name, so repeated saves never overwrite one
        // another.
        File path = new File(Misc.checkDirPath(BKDirectoryUtils.getBKDirectory(Environment.DIRECTORY_PICTURES)+"/BitKan/"), System.currentTimeMillis()+".jpg");
        // 创建前，确保父目录是存在的
        if (!path.getParentFile().exists()) {
            path.getParentFile().mkdirs();
        }
        return path;
    }
}
