/*
 * Displays the outcome of a KYC review, an image, a status line and a tip, all taken from a
 * serializable UploadedContent that startActivity passes as an intent extra. onCreate reads that
 * extra under UPLOAD_CONTENT and hands it to refreshView, which fills the three views.
 */
package com.ralrinia.app.main.kyc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetKycCheckResultTask;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

public class KycCheckResultActivity extends BaseActivity{

    private ImageView mImg;
    private TextView mTvStatus;
    private TextView mTvTip;

    /**
     * Intent extra key shared by startActivity when it writes the content and onCreate when it
     * reads it back.
     */
    public static String UPLOAD_CONTENT = "upload_content";

    private GetKycCheckResultTask.UploadedContent uploadedContent;

    public static void startActivity(Context context, GetKycCheckResultTask.UploadedContent uploadedContent) {
        Intent intent = new Intent(context, KycCheckResultActivity.class);
        intent.putExtra(UPLOAD_CONTENT, uploadedContent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_check_result);
        Misc.initToolbar(this, R.string.kyc_kyc, true, true);
        mImg = findViewById(R.id.img);
        mTvStatus = findViewById(R.id.status);
        mTvTip = findViewById(R.id.tip);
        uploadedContent = (GetKycCheckResultTask.UploadedContent) getIntent().getSerializableExtra(UPLOAD_CONTENT);
        refreshView(uploadedContent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void refreshView(GetKycCheckResultTask.UploadedContent uploadedContent) {
        // With no content passed, the layout's own image and texts stay as they are.
        if (uploadedContent == null) {
            return;
        }
        // The placeholder drawable is shown in mImg until Glide finishes loading whatever getImg
        // returns.
        Glide.with(this).load(uploadedContent.getImg()).placeholder(R.drawable.exchange_placeholder_light).into(mImg);
        mTvStatus.setText(uploadedContent.getStatus());
        mTvTip.setText(uploadedContent.getContent());
    }
}
