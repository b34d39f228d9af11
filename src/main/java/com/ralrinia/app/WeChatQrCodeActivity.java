/*
 * Fetches a payment QR code for an order, shows it in a zoomable image view and lets the user
 * share or save it. The order, payment and item ids and a pay type arrive as intent extras from
 * start and are passed on to OtcOrderQRCodeTask. The returned Base64 value is decoded into a
 * private timestamp-named file whose path becomes imageUrl, and Glide then loads that file twice,
 * once for display and once into qrBitmap. The share button does nothing until qrBitmap is set,
 * and the pay type "alipay" changes both its label and its action.
 */
package com.ralrinia.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.PinchImageView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.OtcOrderQRCodeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BitmapUtils;
import com.ralrinia.app.util.ShareHelper;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@d.a.j
public class WeChatQrCodeActivity extends BaseActivity {

    @Bind(R.id.qr_code)
    PinchImageView mQrCode;

    @Bind(R.id.share)
    TextView mShare;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.qr_tip)
    TextView qrTip;

    private String imageUrl;
    private String orderId;//支付订单的ID
    private String paymentId;//支付方式的ID
    private String itemId;
    /**
     * Compared with "alipay" to pick the button label, tip text and share action; any other value,
     * including null, takes the image share path.
     */
    private String payType;
    /**
     * Null until the second Glide load finishes; the share click checks it.
     */
    private Bitmap qrBitmap;
    private ProgressDialog progressDialog;

    public static void start(Context context, String orderId, String paymentId, String itemId, String type) {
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
        // Applied after super.onCreate but before setContentView, so the inflated layout uses the
        // dark theme.
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_we_chat_qr_code);
        ButterKnife.bind(this);
        // API 23 and up set the colour through StatusBarUtils and clear the system UI flags; 21
        // and 22 set it on the window directly; older versions leave the status bar alone.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(UiUtils.getThemeColor(this,R.attr.status_bar_color)));
            getWindow().getDecorView().setSystemUiVisibility(0);
        } else if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(UiUtils.getThemeColor(this,R.attr.status_bar_color)));
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);
        getSupportActionBar().d(false);

        orderId = getIntent().getStringExtra("orderId");
        paymentId = getIntent().getStringExtra("paymentId");
        itemId = getIntent().getStringExtra("itemId");
        payType = getIntent().getStringExtra("type");

        mShare.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (qrBitmap!=null){
                    if ("alipay".equals(payType)){
                        AlipayQrSaver.save(WeChatQrCodeActivity.this);
                    }else {
                        // Shares from the in-memory bitmap, not from the file at imageUrl.
                        byte[] compressByte = BitmapUtils.compress(qrBitmap,80, Bitmap.CompressFormat.JPEG);
                        ShareHelper.getInstance().shareImage(WeChatQrCodeActivity.this, "weixin",compressByte);
                    }
                }
            }
        });
        // Only the alipay type relabels the button and tip; other types keep the layout's text.
        if ("alipay".equals(payType)){
            mShare.setText(getString(R.string.tribe_save_picture));
            qrTip.setText(getString(R.string.go_to_alipay_qr));
        }
        loadQrCode();
    }

    public void loadQrCode(){
        // Kept in a field so the task callback can dismiss it.
        progressDialog = UiUtils.showLoadingDialog(this,false);
        OtcOrderQRCodeTask.execute(orderId,paymentId,itemId,new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int result, String errMsg, Object obj) {
                handleQrResult(result, errMsg, (OtcOrderQRCodeTask.OrderQRCode) obj);
            }

            public void handleQrResult(int result,
                                    String errMsg,
                                    OtcOrderQRCodeTask.OrderQRCode orderQRCode) {
                // Dismissed first so the dialog closes on both success and failure.
                if (progressDialog != null) {
                    UiUtils.dismissDialog(progressDialog);
                }
                if (orderQRCode != null && Result.isSuccess(result)) {
                    String base64String = orderQRCode.getValue();
                    try{
                        // Any failure from decoding through writing lands in the catch and shows
                        // the same toast as a failed request.
                        byte[] bytes = android.util.Base64.decode(base64String, android.util.Base64.DEFAULT);
                        // Millisecond timestamps give each load its own file in app-private
                        // storage.
                        String fileName = System.currentTimeMillis() + ".jpg";
                        FileOutputStream outputStream = openFileOutput(fileName, Context.MODE_PRIVATE);
                        outputStream.write(bytes);
                        outputStream.close();
                        // Passes the file's absolute path, which Glide then loads as the image
                        // source.
                        loadQrImage(getFileStreamPath(fileName).getPath());
                    }catch (Exception e){
                        UiUtils.showToast(WeChatQrCodeActivity.this,getString(R.string.pictures_cannot_be_loaded));
                    }
                }else {
                    UiUtils.showToast(WeChatQrCodeActivity.this,getString(R.string.pictures_cannot_be_loaded));
                }
            }
        },null);
    }

    public void loadQrImage(String imageUrl){
        // Stored so saveQrToGallery can load the same file again later.
        this.imageUrl = imageUrl;
        if (UiUtils.isContextValid(WeChatQrCodeActivity.this)) {
            Glide.with(WeChatQrCodeActivity.this)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .f()
                    .into(new GlideDrawableImageViewTarget(mQrCode) {
                        // Left empty so the image view does not receive the placeholder or error
                        // drawable that the base target would set.
                        @Override
                        public void onLoadStarted(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        }

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // Long images switch the view to a software layer before the base
                            // class sets the drawable.
                            if (resource != null && UiUtils.isLongImage(resource.getIntrinsicWidth(), resource.getIntrinsicHeight())) {
                                mQrCode.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                            super.onResourceReady(resource, glideAnimation);
                        }
                    });
            // A second request for the same path produces a Bitmap for sharing; until it
            // completes, the share click is ignored.
            Glide.with(WeChatQrCodeActivity.this)
                    .load(imageUrl)
                    .i()
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            qrBitmap = resource;
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @d.a.c_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    @d.a.d_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    @d.a.e_2(a = "android.permission.WRITE_EXTERNAL_STORAGE")
    public void saveQrToGallery(){
        // Needs imageUrl from an earlier loadQrImage; the file is loaded again as a byte array and
        // passed to saveImageBytes.
        if (UiUtils.isContextValid(this)&&!UiUtils.isEmpty(imageUrl)) {
            Glide.with(WeChatQrCodeActivity.this).load(imageUrl).i().r().into(new SimpleTarget<byte[]>(){
                @Override
                public void onResourceReady(byte[] bytes, GlideAnimation<? super byte[]> glideAnimation) {
                    saveImageBytes(bytes);
                }
            });
        }
    }

    public void saveImageBytes(byte[] bytes){
        try{
            // The bytes are written to a new file on external storage and then handed to
            // BitmapUtils.saveToGallery; an IOException is only logged, so the user sees no
            // message.
            File file = createImageFile();
            OutputStream output = new FileOutputStream(file);
            output.write(bytes);
            output.flush();
            output.close();
            BitmapUtils.saveToGallery(this,file);
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    private File createImageFile() {
        // Create an image file name
        String path = UiUtils.ensureDir(Environment.getExternalStorageDirectory().getPath()+"/CoinApp/");
        File image = new File(path,System.currentTimeMillis() + ".jpg");
        // mkdirs runs only if the folder is still missing; the file itself is not created here,
        // only named.
        if (!image.getParentFile().exists()) {
            image.getParentFile().mkdirs();
        }
        return image;
    }
}
