/*
 * Runs the second step: it fetches the authenticator secret and shows it both as copyable text and
 * as a QR code, and its confirm button forwards mType to step three. onCreate picks a guide image
 * by language and theme, starts the asynchronous secret fetch and wires copy and confirm to a
 * shared listener. A failed or null fetch is ignored silently, so the secret text keeps its layout
 * value and no QR code is drawn, while confirm still proceeds.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetGoogleAuthenticatorSecretTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Misc;
import com.google.zxing.WriterException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GoogleVerifyStepTwoActivity extends BaseActivity {
    private ImageView mIvQrCode;
    private ImageView mIvSoftWare;
    private TextView mTvSecretKey;
    /**
     * 1 selects the "link" title and anything else, including the default 0, selects "change". The
     * value is passed unchanged to step three.
     */
    private int mType;
    private TextView mTvTile;
    public static final String TYPE = "type";

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, GoogleVerifyStepTwoActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityt_google_verify_step_two);
        mTvSecretKey = (TextView) findViewById(R.id.tv_secret_key);
        mIvQrCode = (ImageView) findViewById(R.id.iv_qr_code);
        mTvTile= (TextView) findViewById(R.id.title);
        mIvSoftWare = (ImageView) findViewById(R.id.iv_software);
        Misc.initToolbar(this, R.string.security_change_authenticator, true, true);
        mType = getIntent().getIntExtra(TYPE, 0);
        mTvTile.setText(mType == 1 ? R.string.security_link_authenticator : R.string.security_change_authenticator);
        boolean language = Misc.isChineseEnvironment();
        // Resolves a theme attribute to an image: the zh guide when Misc reports a Chinese
        // environment, the en guide otherwise.
        mIvSoftWare.setImageResource(Misc.getThemeResource(this, language ? R.attr.ic_sw_verify_guide_zh : R.attr.ic_sw_verify_guide_en));
        // The fetch starts before the click listeners are set, and its result arrives later
        // through the callback.
        getGoogleVerifySecret();
        // One listener serves both buttons: it dispatches by id in onViewClicked and then records
        // the click.
        View.OnClickListener onClickListener= new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                onViewClicked(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        findViewById(R.id.tv_copy).setOnClickListener(onClickListener);
        findViewById(R.id.confirm).setOnClickListener(onClickListener);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_copy) {
            // Copies only when the trimmed text is not empty, but it copies the untrimmed text.
            if (!Misc.isEmptyOrNull(mTvSecretKey.getText().toString().trim())) {
                Misc.copyToClipboard(mTvSecretKey.getText().toString());
                Misc.showToast(this, R.string.msg_copy_success);
            }
        } else if (id == R.id.confirm) {
            // Confirm does not require the secret to have loaded.
            GoogleVerifyStepThreeActivity.startActivity(this, mType);
        }
    }

    private void getGoogleVerifySecret() {
        GetGoogleAuthenticatorSecretTask.execute(new OnTaskFinishedListener<GetGoogleAuthenticatorSecretTask.GoogleAuthenticatorSecretDao>() {
            @Override
            public void onTaskFinished(int resultCode, String error, GetGoogleAuthenticatorSecretTask.GoogleAuthenticatorSecretDao dao) {
                // Failures are dropped without a toast, unlike the other steps.
                if (Result.isFail(resultCode)) {
                    return;
                }
                if (dao == null) {
                    return;
                }
                // The same secret string feeds both the text view and the QR code.
                mTvSecretKey.setText(dao.getSecret());
                drawQrCode(dao.getSecret());
            }
        }, null);
    }

    private void drawQrCode(String secretCode) {
        // A null or empty secret leaves the QR image unchanged.
        if (!Misc.isEmptyOrNull(secretCode)) {
            try {
                String content = Misc.getAuthenticationQRCodeString(secretCode);
                // The QR code is a square with the pixel size of 87dp on this device; for example,
                // at density 2.0 that is about 174px.
                int length = Misc.dpToPx(87.0F);
                Bitmap bitmap = ImageUtils.createQRCodeWithNoText(content, length, length);
                mIvQrCode.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
                Misc.showToast(this, R.string.tribe_create_qr_code_failed);
                return;
            }
        }

    }
}
