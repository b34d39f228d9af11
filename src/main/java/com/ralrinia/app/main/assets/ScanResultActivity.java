/*
 * Shows the text decoded from a scanned QR code. When Misc.isBitKanQrCode accepts the text, a
 * confirm/cancel panel is shown, and confirming hands the text to
 * BKQrCodeResultUtils.dealWithQrCode, which reports back through a callback. Any other text is
 * shown as it is, with no actions.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.BKQrCodeResultUtils;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class ScanResultActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView mConfirm;
    private TextView mCancel;
    private ScrollView mBkScanResultLayout;
    private TextView mOtherResultText;

    /**
     * Intent extra key shared by startActivity and onCreate.
     */
    private static final String TEXT = "text";

    private String mRawText;


    public static void startActivity(Context context, String text) {
        Intent intent = new Intent(context, ScanResultActivity.class);
        intent.putExtra(TEXT, text);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_result);

        //find view
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mConfirm = (TextView) findViewById(R.id.confirm);
        mCancel = (TextView) findViewById(R.id.cancel);
        mBkScanResultLayout = (ScrollView) findViewById(R.id.bk_scan_result_layout);
        mOtherResultText = (TextView) findViewById(R.id.other_result_text);

        Misc.initToolbar(this, R.string.wallet_withdraw_scan_result,true);
        Misc.setToolbarTitle(this, "");

        mRawText = getIntent().getStringExtra(TEXT);
        // The two layouts exclude each other: in each branch one becomes VISIBLE and the other
        // GONE.
        if (Misc.isBitKanQrCode(mRawText)){
            mBkScanResultLayout.setVisibility(View.VISIBLE);
            mOtherResultText.setVisibility(View.GONE);

            mCancel.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    finish();
                }
            });

            mConfirm.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Handling the code needs a logged-in user; otherwise the login screen opens
                    // and this screen stays, so the user can confirm again.
                    if(!Config.getInstance().getUserIsLogin()){
                        Misc.goLoginScreen( ScanResultActivity.this);
                        return;
                    }



                    BKQrCodeResultUtils.dealWithQrCode(ScanResultActivity.this,mRawText,new BKQrCodeResultUtils.onResultCallBack() {
                        @Override
                        public void callBack(String result) {
                            // A null or empty callback result counts as success and shows the
                            // generic success message, while any other string is shown as the
                            // outcome; the screen closes either way.
                            if(Misc.isEmptyOrNull(result)){
                                Misc.showToast(ScanResultActivity.this,R.string.msg_success);
                            }else {
                                Misc.showToast(ScanResultActivity.this,result);
                            }
                            finish();
                        }
                    });

                }
            });


        }else {
            // Non-matching text is only displayed, and no click listeners are attached in this
            // branch.
            mOtherResultText.setVisibility(View.VISIBLE);
            mBkScanResultLayout.setVisibility(View.GONE);
            mOtherResultText.setText(mRawText);

        }
    }

}
