/*
 * Shows a centred dialog with a QR image encoded from the given string and an info line below it.
 * The image is square, sized to the screen width less 30dp on each side, and is made by
 * ImageUtils.createQRCode. Tapping the window view, or outside when the static show is used,
 * closes it.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Misc;
import com.google.zxing.WriterException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class QRCodeDialog extends AlertDialog {
    private ImageView mQRCodeImage;
    private TextView mInfoText;

    private String mQRCode;
    private String mInfo;

    public QRCodeDialog(Context context, String info, String qrCode) {
        super(context);
        mInfo = info;
        mQRCode = qrCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_code);
        mQRCodeImage = (ImageView) findViewById(R.id.qr_code);
        mInfoText = (TextView) findViewById(R.id.info);

        getWindow().setGravity(Gravity.CENTER);

        int width = Misc.getScreenSize().x;
        // For example, on a 1080 px wide screen where dpToPx(30) returns 90, the side is 1080 -
        // 180 = 900 px.
        int size = width - Misc.dpToPx(30) * 2;
        try {
            // If encoding throws WriterException, the image stays empty and the info text is still
            // set.
            Bitmap bitmap = ImageUtils.createQRCode(mQRCode, size, size, getContext().getString(R.string.bitcoin_kan));
            mQRCodeImage.setImageBitmap(bitmap);
        } catch (WriterException e) {

        }
        mInfoText.setText(mInfo);
        findViewById(R.id.window).setOnClickListener(view -> {
            onWindowClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public void onWindowClick() {
        dismiss();
    }

    /**
     * Builds and shows the dialog in one call; a touch outside the dialog closes it.
     */
    public static void show(Context context, String info, String qrCode){
        Dialog dialog = new QRCodeDialog(context, info, qrCode);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
