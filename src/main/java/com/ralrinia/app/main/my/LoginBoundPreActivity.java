/*
 * Lets a user who passed Google sign-in choose between creating a new account and binding an
 * existing one. The token, business type, Google email and exist_email extras are read once in
 * onCreate and passed unchanged to SignUpBoundActivity or LoginBoundActivity. Starting either one
 * leaves this screen on the back stack; only the left button finishes it.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class LoginBoundPreActivity extends BaseActivity {

    private TextView leftBtn;

    private View    createView;

    private View    bindView;

    private TextView  mGoogleEmailTv;

    /**
     * Except for the email shown in mGoogleEmailTv, these values are only passed on to the next
     * screen.
     */
    private String tmpToken;
    private String bizType;
    private String mGoogleEmail;
    private int    mExistEmail;

    public static void startActivity(Context context, String token, String type, String email, int existEmail) {
        Intent intent = new Intent(context, LoginBoundPreActivity.class);
        intent.putExtra("tmp_token",token);
        intent.putExtra("biz_type",type);
        intent.putExtra("email",email);
        intent.putExtra("exist_email",existEmail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Misc.setActivitySecure(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bound_pre_layout);
        leftBtn = findViewById(R.id.left_btn);
        createView = findViewById(R.id.bg_1);
        bindView = findViewById(R.id.bg_2);
        mGoogleEmailTv = findViewById(R.id.google_email);
        Misc.initToolbar(this, "", true);
        Misc.setToolbarTitle(this, "");
        if(null != getIntent()){
            tmpToken = getIntent().getStringExtra("tmp_token");
            bizType = getIntent().getStringExtra("biz_type");
            mGoogleEmail = getIntent().getStringExtra("email");
            mExistEmail = getIntent().getIntExtra("exist_email",0);
            mGoogleEmailTv.setText(mGoogleEmail + " : "); }
        initListener();
        // Records the page view with google as the third-party method.
        BKSensorsManager.sendEvent("ThirdLogNewPageView",BKSensorsManager.getMarkerString("thirdlog_method","google"));
    }
    private void initListener(){
        leftBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        createView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Neither choice finishes this screen, so going back from the next screen returns
                // here.
                SignUpBoundActivity.startActivity(LoginBoundPreActivity.this,tmpToken,bizType,mGoogleEmail,mExistEmail);
            }
        });
        bindView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                LoginBoundActivity.startActivity(LoginBoundPreActivity.this,tmpToken,bizType,mGoogleEmail,mExistEmail);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
