/*
 * Final step of a Google sign-up: the user either sets a password, entered twice, or skips. Either
 * way, the choice plus the token, biz type, email and invite code from the launching Intent go to
 * LoginManager.createGoogleSign. Submit is enabled only while PWDUtils rates the first entry at
 * level 3 and the second entry is non-empty. On click, Misc.checkInputPassword and an equality
 * check must also pass. Skip sends a null password, and back presses are ignored.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.login.AfterLoginAction;
import com.ralrinia.app.customview.login.LoginManager;
import com.ralrinia.app.customview.login.PwdLevelAlertView;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PWDUtils;

public class SignGoogleNewUserPasswordActivity extends BaseActivity implements IEditTextChangeListener, View.OnFocusChangeListener {
    private ClearableEditText mNewPwdEdit;
    private ClearableEditText mAgainPwdEdit;
    private TextView submit;
    private TextView mActionTv;
    private Toolbar mToolbar;
    private String mNewPwd;
    private String mNewPwdAgain;
    private PwdLevelAlertView mPwdLevelAlertView;
    /**
     * Mirrors submit's enabled state and is recomputed in textChange on every edit.
     */
    private boolean mCanSubmit;
    /**
     * The next four fields come from extras in onCreate and stay null when the matching extra is
     * absent.
     */
    private String tmpToken;
    private String bizType;
    private String mGoogleEmail;
    private String loginVerifyType;
    private String mInviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Misc.setActivitySecure(this);
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            tmpToken = getIntent().getStringExtra("tmp_token");
            bizType = getIntent().getStringExtra("biz_type");
            mGoogleEmail = getIntent().getStringExtra("email");
            mInviteCode = getIntent().getStringExtra("invite_code");
        }
        setContentView(R.layout.activity_google_sign_new_user_password);
        mNewPwdEdit = (ClearableEditText) findViewById(R.id.new_pwd_edit);
        mAgainPwdEdit = (ClearableEditText) findViewById(R.id.again_pwd_edit);
        submit = (TextView) findViewById(R.id.submit);
        mPwdLevelAlertView = (PwdLevelAlertView) findViewById(R.id.pwd_level_alert);
        mActionTv = findViewById(R.id.action);
        Misc.initToolbar(this, "", true);
        Misc.setToolbarTitle(this, "");
        // The toolbar action view acts as the skip button.
        mActionTv.setText(R.string.public_skip);
        initWidget();
        submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onSubmitClick(v);
            }
        });
    }

    private void initWidget() {
        mNewPwdEdit.setOnFocusChangeListener(this);
        mAgainPwdEdit.setOnFocusChangeListener(this);
        mNewPwdEdit.setIEditTextChangeListener(this);
        mAgainPwdEdit.setIEditTextChangeListener(this);
        mActionTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Skip always passes a null password, whatever has been typed.
                mNewPwd = null;
                LoginManager.createGoogleSign(SignGoogleNewUserPasswordActivity.this, mNewPwd, tmpToken, bizType, mGoogleEmail, mInviteCode, new AfterLoginAction() {
                    @Override
                    public void preLogin() {
                    }

                    @Override
                    public void afterLogin(boolean success) {
                    }
                });
            }
        });
    }

    /**
     * Empty on purpose in effect: the back key does nothing here.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Order: the Misc password check, then equality with a toast, then the mCanSubmit gate. A
     * mismatch such as "Abc12345!" vs "Abc12345?" stops at the toast.
     */
    public void onSubmitClick(View view) {
        mNewPwd = mNewPwdEdit.getText().toString();
        mNewPwdAgain = mAgainPwdEdit.getText().toString();
        if (!Misc.checkInputPassword(mNewPwd, this)) {
            return;
        }
        if (!mNewPwd.equals(mNewPwdAgain)) {
            Misc.showToast(SignGoogleNewUserPasswordActivity.this, getString(R.string.msg_two_password_not_match));
            return;
        }
        if (mCanSubmit) {
            LoginManager.createGoogleSign(this, mNewPwd, tmpToken, bizType, mGoogleEmail, mInviteCode, new AfterLoginAction() {
                @Override
                public void preLogin() {
                }

                @Override
                public void afterLogin(boolean success) {
                }
            });
        }
    }

    /**
     * The extra keys must match the ones read in onCreate.
     */
    public static void startActivity(Context context, String tmpToken, String bizType, String email, String mInviteCode) {
        Intent intent = new Intent();
        intent.putExtra("tmp_token", tmpToken);
        intent.putExtra("biz_type", bizType);
        intent.putExtra("email", email);
        intent.putExtra("invite_code", mInviteCode);
        intent.setClass(context, SignGoogleNewUserPasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Puts areaCode and phone extras. onCreate reads none of them, so the token, biz type, email
     * and invite code stay null.
     */
    public static void startActivity(Context context, String areaCode, String phone) {
        Intent i = new Intent(context, SignGoogleNewUserPasswordActivity.class);
        i.putExtra("areaCode", areaCode);
        i.putExtra("phone", phone);
        context.startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The canSubmit argument is not used; the state is recomputed from the fields. Example: a
     * first entry rated 2 keeps submit disabled even when the second field is filled.
     */
    @Override
    public void textChange(boolean canSubmit) {
        int level = PWDUtils.checkSafety(mNewPwdEdit.getText().toString());
        mPwdLevelAlertView.onChange(level);
        if (level == 3 && !Misc.isEmptyOrNull(mAgainPwdEdit.getText().toString())) {
            submit.setEnabled(true);
            mCanSubmit = true;
        } else {
            submit.setEnabled(false);
            mCanSubmit = false;
        }
    }

    /**
     * Swaps each field's background between the focused and normal themed drawables. Views with
     * other ids are left unchanged.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        int theme = Misc.getThemeResource(SignGoogleNewUserPasswordActivity.this, hasFocus ? R.attr.input_focus_corner_6_bg : R.attr.input_normal_corner_6_bg);
        if (id == R.id.new_pwd_edit) {
            mNewPwdEdit.setBackgroundResource(theme);
        } else if (id == R.id.again_pwd_edit) {
            mAgainPwdEdit.setBackgroundResource(theme);
        }
    }
}
