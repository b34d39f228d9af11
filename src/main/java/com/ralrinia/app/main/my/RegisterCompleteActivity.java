/*
 * Final registration step: the user enters a password twice, and the values carried over from
 * RegisterCodesInputActivity are sent through LoginManager's phone or email sign-up. Whenever
 * either field changes, textChange scores the first password with PWDUtils and enables sign-up
 * only at the top level with a non-empty confirmation. The click handler then validates the
 * password again with Misc.checkInputPassword and requires the two entries to match before
 * submitting. A successful phone sign-up clears checkEmailBind on the shared Config.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.login.AfterLoginAction;
import com.ralrinia.app.customview.login.LoginManager;
import com.ralrinia.app.customview.login.PwdLevelAlertView;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PWDUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RegisterCompleteActivity extends BaseActivity implements IEditTextChangeListener, View.OnFocusChangeListener{
    private int registerType;
    private String mAreaCode,targetAddress,mInviteCode,mRegisterCode,mAccessCode;
    private ClearableEditText mPassword,mPasswordAgain;
    private TextView mSignup;
    private PwdLevelAlertView mPwdLevelAlertView;
    /**
     * Mirrors the enabled state of mSignup. textChange recomputes it, and the click handler checks
     * it as well.
     */
    private boolean mCanSubmit;
    /**
     * The extra keys written here must match the ones read back in onCreate; registerCode is the
     * code that RegisterCodesInputActivity has already checked.
     */
    public static void startActivity(Context context, int type,String areaCode,
                                     String targetAddress,String inviteCode,String registerCode,String accessCode){
        Intent intent = new Intent();
        intent.setClass(context, RegisterCompleteActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("area_code",areaCode);
        intent.putExtra("target_address",targetAddress);
        intent.putExtra("invite_code",inviteCode);
        intent.putExtra("register_code",registerCode);
        intent.putExtra("access_code",accessCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_complete);
        mPassword = (ClearableEditText) findViewById(R.id.pwd_input_edittext);
        mPasswordAgain = (ClearableEditText) findViewById(R.id.pwd_input_edittext_again);
        mSignup = (TextView) findViewById(R.id.signup_btn);
        mPwdLevelAlertView = (PwdLevelAlertView) findViewById(R.id.pwd_level_alert);
        Misc.initToolbar(this,"",true);
        Misc.setToolbarTitle(this,"");
        Intent intent = getIntent();
        if(null!=intent){
            // A missing type extra falls back to phone registration.
            registerType = getIntent().getIntExtra("type",RegisterCodesInputActivity.PHONE_TYPE);
            mAreaCode = getIntent().getStringExtra("area_code");
            targetAddress = getIntent().getStringExtra("target_address");
            mInviteCode = getIntent().getStringExtra("invite_code");
            mRegisterCode = getIntent().getStringExtra("register_code");
            mAccessCode = getIntent().getStringExtra("access_code");

        }
        initEvent();
    }

    private void initEvent(){
        mPassword.setOnFocusChangeListener(this);
        mPassword.setIEditTextChangeListener(this);
        mPasswordAgain.setOnFocusChangeListener(this);
        mPasswordAgain.setIEditTextChangeListener(this);
        mSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
               // The first password is used as typed, but the confirmation is trimmed before
               // comparing. Every return path still calls trackViewOnClick, so analytics records
               // each click.
               String pwd = mPassword.getText().toString();
               if(Misc.checkInputPassword(pwd,RegisterCompleteActivity.this)){
                   if(!pwd.equals(mPasswordAgain.getText().toString().trim())){
                       Misc.showToast(RegisterCompleteActivity.this,R.string.password_not_same,Toast.LENGTH_SHORT);
                       SensorsDataAutoTrackHelper.trackViewOnClick(view);
                       return;
                   }
               }else{
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
               }
               // Sign-up is also blocked when the strength rule in textChange has not been met,
               // even if the checks above passed.
               if(!mCanSubmit){
                   SensorsDataAutoTrackHelper.trackViewOnClick(view);
                   return;
               }
               // A registerType that is neither constant submits nothing.
               if(registerType==RegisterCodesInputActivity.PHONE_TYPE){
                   signWithPhone(pwd);
               }else if(registerType ==RegisterCodesInputActivity.EMAIL_TYPE){
                   signWithEmail(pwd);
               }
               SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void signWithPhone(String pwd){
        LoginManager.createPhoneSign(this, mAreaCode, targetAddress,
                pwd, mRegisterCode,mInviteCode,mAccessCode, new AfterLoginAction() {
                    @Override
                    public void preLogin() {
                    }
                    @Override
                    public void afterLogin(boolean isLoginSuccess) {
                        if(isLoginSuccess){
                            // Only a successful phone sign-up clears checkEmailBind on the shared
                            // Config singleton; the email path leaves it unchanged.
                            Config.getInstance().checkEmailBind = false;

                        }
                    }
                });
    }
    private void signWithEmail(String pwd){
        LoginManager.createEmailSign(this, targetAddress, pwd,
                mRegisterCode,mInviteCode ,mAccessCode, new AfterLoginAction() {
                    @Override
                    public void preLogin() {
                    }
                    @Override
                    public void afterLogin(boolean isLoginSuccess) {
                    }
                });
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        int id = view.getId();
        int res = Misc.getThemeResource(RegisterCompleteActivity.this,b?R.attr.input_focus_corner_6_bg:R.attr.input_normal_corner_6_bg);
        if(id == R.id.pwd_input_edittext){
            mPassword.setBackgroundResource(res);
        }else if(id == R.id.pwd_input_edittext_again){
            mPasswordAgain.setBackgroundResource(res);
        }
    }

    @Override
    public void textChange(boolean textHasValue) {
        // Both fields register this listener, but only the first password is scored. For example,
        // a level-2 password keeps sign-up disabled even with the confirmation filled in.
        int level = PWDUtils.checkSafety(mPassword.getText().toString());
        mPwdLevelAlertView.onChange(level);
        // level 3 is the strongest password level
        if(level==3&&!Misc.isEmptyOrNull(mPasswordAgain.getText().toString())){
           mSignup.setEnabled(true);
           mCanSubmit = true;
        }else{
           mSignup.setEnabled(false);
           mCanSubmit = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
