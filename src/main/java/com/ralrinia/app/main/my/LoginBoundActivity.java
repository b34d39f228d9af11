/*
 * Lets a user arriving from Google sign-in attach it to an existing account by entering an email
 * or phone number and a password. A temporary token, business type and Google email arrive as
 * extras; when exist_email is 1 the Google email is filled in and locked. Each text change picks
 * phone or email mode from the username field, shows the country code and shifts the padding in
 * phone mode, and enables the bind button only when both fields hold text. The bind button sends
 * the credentials with the token to LoginManager's email or phone binding call.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.login.AfterLoginAction;
import com.ralrinia.app.customview.login.LoginManager;
import com.ralrinia.app.customview.login.SpaceFilter;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Country;
import com.ralrinia.app.util.Misc;

public class LoginBoundActivity extends BaseActivity implements IEditTextChangeListener, View.OnFocusChangeListener {

    /**
     * Values of type; textChange switches between them as the username field changes.
     */
    public static final int BOUND_MAIL = 1;
    public static final int BOUND_PHONE = 2;

    private TextView              countryCode;
    private View                  countryCodeView;
    private ClearableEditText     mEmailEdit;
    private ClearableEditText     mPassword;
    private TextView              mBindBtn;
    private TextView              mForgetPassword;

    private Group                 countryCodeGroup;

    /**
     * tmpToken and bizType are passed unchanged to the LoginManager bind calls; mGoogleEmail and
     * mExistEmail only control the prefill.
     */
    private String                tmpToken;
    private String                bizType;
    private String                mGoogleEmail;
    private int                   mExistEmail;

    /**
     * Email mode until the first textChange decides otherwise.
     */
    private int                   type = BOUND_MAIL;
    /**
     * Put in front of dial codes shown in countryCode; doLoginWithPwd treats a bare "+" as no area
     * code.
     */
    public  final  String         PREFIX = "+";

    public static void startActivity(Context context,String token,String type,String email,int existEmail) {
        Intent intent = new Intent(context, LoginBoundActivity.class);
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
        setContentView(R.layout.activity_login_bound_layout);
        countryCode = findViewById(R.id.country_code);
        countryCodeView = findViewById(R.id.country_code_view);
        mEmailEdit = findViewById(R.id.email_input_edittext);
        mPassword = findViewById(R.id.pwd_input_edittext);
        mBindBtn = findViewById(R.id.bind_btn);
        mForgetPassword = findViewById(R.id.forget_pwd);
        countryCodeGroup = findViewById(R.id.country_code_group);

        Misc.initToolbar(this, "", true);
        Misc.setToolbarTitle(this, "");
        if(getIntent() != null){

            tmpToken = getIntent().getStringExtra("tmp_token");
            bizType = getIntent().getStringExtra("biz_type");
            mGoogleEmail = getIntent().getStringExtra("email");
            // Defaults to 0 when the extra is absent, which leaves the username field editable and
            // empty.
            mExistEmail = getIntent().getIntExtra("exist_email",0);
        }

        // Prefills the dial code; if no country code is found, the field keeps its layout text.
        String countryCodeEntity = Misc.getPhoneCountryCode();
        if(!Misc.isEmptyOrNull(countryCodeEntity)){
            countryCode.setText(PREFIX +Country.getDialCode(countryCodeEntity));
        }
        // The field is locked only when a Google email exists and exist_email is exactly 1; the
        // 16dp padding matches email mode in textChange.
        if(!Misc.isEmptyOrNull(mGoogleEmail) && (mExistEmail == 1)){
            mEmailEdit.setText(mGoogleEmail);
            mEmailEdit.muteEditable(true);
            mEmailEdit.setPadding(Misc.dpToPx(16),0,Misc.dpToPx(16),0);
        }
        initView();
        BKSensorsManager.sendEvent("ThridLogBindPageView",
                BKSensorsManager.getMarkerString("thirdlog_method","google"));
    }

    private void initView() {
        countryCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code is matched in onActivityResult.
                CountrySelectActivity.startActivityForResult(LoginBoundActivity.this, CountrySelectActivity.CODE_SELECT_COUNTRY);
            }
        });

        mForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置密码流程
                ResetPasswordActivity.startActivity(LoginBoundActivity.this);
            }
        });

        // SpaceFilter applies only to the username field; the password has no filter.
        mEmailEdit.setFilters(new InputFilter[]{new SpaceFilter()});
        mEmailEdit.setOnFocusChangeListener(this);
        mPassword.setOnFocusChangeListener(this);
        mEmailEdit.setIEditTextChangeListener(this);
        mPassword.setIEditTextChangeListener(this);


        mBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Misc.hideKeyboard(LoginBoundActivity.this);
                // The username is trimmed but the password is taken as typed, so a password of
                // only spaces passes the empty check.
                String userName = mEmailEdit.getText().toString().trim();
                String password = mPassword.getText().toString();
                if (Misc.isEmptyOrNull(userName)) {
                    if (type == BOUND_MAIL) {
                        Misc.showToast(LoginBoundActivity.this, R.string.msg_user_name_can_not_empty, Toast.LENGTH_SHORT);
                    } else {
                        Misc.showToast(LoginBoundActivity.this, R.string.msg_user_name_can_not_empty, Toast.LENGTH_SHORT);
                    }
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Misc.showToast(LoginBoundActivity.this, R.string.msg_password_can_not_empty, Toast.LENGTH_SHORT);
                    return;
                }
                // type reflects the last textChange: an all-digit username of 3 or more characters
                // takes the phone path, which runs its own checks.
                if(type == BOUND_MAIL){
                    LoginManager.createGoogleBoundEmail(LoginBoundActivity.this,userName,password,tmpToken,bizType,new AfterLoginAction() {
                        @Override
                        public void preLogin() {
                            // preLogin clicks the bind button again, which reruns validation and
                            // the bind call with the current field values.
                            mBindBtn.performClick();
                        }

                        @Override
                        public void afterLogin(boolean success) {

                        }
                    });
                }else {
                    doLoginWithPwd();
                }
            }
        });

    }

    private void doLoginWithPwd() {
        // The shown dial code keeps its "+" prefix, e.g. "+44", and is passed to LoginManager in
        // that form.
        String areaCode = countryCode.getText().toString().trim();
        if(Misc.isEmptyOrNull(areaCode) || areaCode.trim().equals("+")){
            Misc.showToast(this,R.string.msg_area_code_can_not_be_empty);
            countryCode.requestFocus();
            return;
        }
        // In phone mode the username field holds the phone number.
        String phoneNum = mEmailEdit.getText().toString().trim();
        if (Misc.isEmptyOrNull(phoneNum)) {
            Misc.showToast(this, R.string.msg_phone_number_can_not_be_empty);
            mEmailEdit.requestFocus();
            return;
        }
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Misc.showToast(this, R.string.msg_password_can_not_empty);
            mPassword.requestFocus();
            return;
        }
        LoginManager.createGoogleBoundPhone(this,areaCode,phoneNum,password,tmpToken,bizType,new AfterLoginAction() {
            @Override
            public void preLogin() {
                // Clicks the bind button again, repeating the checks and the phone bind with the
                // current values.
                mBindBtn.performClick();
            }

            @Override
            public void afterLogin(boolean success) {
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

    @Override
    public void textChange(boolean hasChange) {
        // For example, "12" stays in email mode because it is shorter than 3 characters, whatever
        // its content.
        if (isPhoneMode(mEmailEdit.getText().toString())) {
            countryCodeGroup.setVisibility(View.VISIBLE);
            type = BOUND_PHONE;
            // Left padding grows from 16dp to 80dp while the country code group is visible.
            mEmailEdit.setPadding(Misc.dpToPx(80), 0, Misc.dpToPx(16), 0);
        } else {
            countryCodeGroup.setVisibility(View.GONE);
            type = BOUND_MAIL;
            mEmailEdit.setPadding(Misc.dpToPx(16), 0, Misc.dpToPx(16), 0);
        }
        // The button is disabled when either field is empty; the password check here uses the
        // untrimmed text.
        if (Misc.isEmptyOrNull(mEmailEdit.getText().toString()) || Misc.isEmptyOrNull(mPassword.getText().toString())) {
            mBindBtn.setEnabled(false);
        } else {
            mBindBtn.setEnabled(true);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection or missing data leaves the dial code unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode){
                case CountrySelectActivity.CODE_SELECT_COUNTRY:{
                    String code = data.getStringExtra("code");
                    String dailCode = Country.getDialCode(code);
                    // A code with no dial code mapping leaves the field as it was; on success
                    // focus returns to the username field.
                    if (!Misc.isEmptyOrNull(dailCode)) {
                        countryCode.setText(PREFIX + dailCode);
                        mEmailEdit.requestFocus();
                    }
                }
                break;
            }
        }
    }

    /**
     * Phone mode needs at least 3 characters and Misc.isInteger to return true; empty or null
     * input is email mode.
     */
    private boolean isPhoneMode(String userName) {
        if (Misc.isEmptyOrNull(userName)) {
            return false;
        }
        if (userName.length() < 3) {
            return false;
        }
        return Misc.isInteger(userName);
    }
}
