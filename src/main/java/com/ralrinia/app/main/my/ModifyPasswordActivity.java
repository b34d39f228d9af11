/*
 * Screen for changing the account password using the old password. Each text change in the three
 * fields rates the new password with PWDUtils, updates the strength view, and sets canSubmit only
 * when the rules for submitting are met. Submitting runs the input checks, then
 * ModifyPasswordTask; only after server success is the new password saved in Config. When both an
 * area code and a phone number are passed in, a link opens SetOrModifyPasswordActivity to reset by
 * code instead; if that returns RESULT_OK this screen closes too. Focus changes colour the
 * underline of the focused field.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.login.PwdLevelAlertView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ModifyPasswordTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PWDUtils;

public class ModifyPasswordActivity extends BaseActivity implements IEditTextChangeListener, View.OnFocusChangeListener {

    private Toolbar mToolbar;
    private ClearableEditText mOldPwdEdit;
    private ClearableEditText mNewPwdEdit;
    private ClearableEditText mAgainPwdEdit;
    private TextView submit;
    private TextView changeToCodeReset;
    private String areaCode;
    private String phoneNumber;

    private TextView mBigTitle;
    private View line1;
    private View line2;
    private View line3;
    private PwdLevelAlertView mPwdLevelAlertView;

    /**
     * Written only by textChange and read by onModifyClick; it stays false until a field first
     * changes.
     */
    private boolean canSubmit;

    private String mOldPwd;
    private String mNewPwd;
    private String mNewPwdAgain;
    /**
     * True when either the area code or the phone extra is empty, which hides the link for
     * resetting by code.
     */
    private boolean needHide = false;

    private static final int requestCodeChangeToSms = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Misc.setActivitySecure(this);
        super.onCreate(savedInstanceState);


        // The extras are read before initWidget, which uses needHide. With no intent, needHide
        // stays false and the link is shown.
        Intent intent = getIntent();
        if (intent != null) {
            areaCode = intent.getStringExtra("areaCode");
            phoneNumber = intent.getStringExtra("phone");
            if (Misc.isEmptyOrNull(areaCode) || Misc.isEmptyOrNull(phoneNumber)) {
                needHide = true;
            }
        }
        setContentView(R.layout.activity_modify_password);
        mOldPwdEdit = ((ClearableEditText) findViewById(R.id.old_pwd_edit));
        mNewPwdEdit = ((ClearableEditText) findViewById(R.id.new_pwd_edit));
        mAgainPwdEdit = ((ClearableEditText) findViewById(R.id.again_pwd_edit));
        submit = ((TextView) findViewById(R.id.submit));
        changeToCodeReset = ((TextView) findViewById(R.id.change_to_code_reset));

        mBigTitle = (TextView) findViewById(R.id.big_title);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);

        mPwdLevelAlertView = (PwdLevelAlertView) findViewById(R.id.pwd_level_alert);
        Misc.initToolbar(this, "", true);
        Misc.setToolbarTitle(this, "");
        // Must run after the views are looked up, since it sets listeners on them.
        initWidget();
        submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onModifyClick(v);
            }
        });
        changeToCodeReset.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                changeToCodeResetView();
            }
        });
    }

    private void initWidget() {
        mBigTitle.setText(R.string.security_title_activity_modify_password);
        mOldPwdEdit.setOnFocusChangeListener(this);
        mNewPwdEdit.setOnFocusChangeListener(this);
        mAgainPwdEdit.setOnFocusChangeListener(this);

        if (needHide) {
            changeToCodeReset.setVisibility(View.GONE);
        } else {
            changeToCodeReset.setVisibility(View.VISIBLE);
        }
        mOldPwdEdit.setIEditTextChangeListener(this);
        mNewPwdEdit.setIEditTextChangeListener(this);
        mAgainPwdEdit.setIEditTextChangeListener(this);
    }

    /**
     * Checks run in order: old password present, Misc.checkInputPassword on the new one, then new
     * and confirmation equal. Even after all pass, nothing is sent unless canSubmit is true, and
     * in that case no message is shown.
     */
    public void onModifyClick(View view) {
        mOldPwd = mOldPwdEdit.getText().toString();
        mNewPwd = mNewPwdEdit.getText().toString();
        mNewPwdAgain = mAgainPwdEdit.getText().toString();

        if (TextUtils.isEmpty(mOldPwd)) {
            Misc.showToast(this, getString(R.string.hint_input_old_password));
            return;
        }
        if (Misc.checkInputPassword(mNewPwd, this)) {
            if (!mNewPwd.equals(mNewPwdAgain)) {
                Misc.showToast(this, getString(R.string.msg_two_password_not_match));
                return;
            }
            if (canSubmit) {
                // The activity is also passed to the task as its final argument.
                ModifyPasswordTask.execute(mOldPwd, mNewPwd, new OnTaskFinishedListener<Void>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, Void data) {
                        if (isFinishing()) {
                            return;
                        }
                        // Failure is tested first; a code that counts as neither fail nor success
                        // gives no feedback.
                        if (Result.isFail(resultCode)) {
                            Misc.showToast(ModifyPasswordActivity.this, message);
                        } else if (Result.isSuccess(resultCode)) {
                            Misc.showToast(ModifyPasswordActivity.this, getString(R.string.msg_success));
                            // The stored password and the flag that one is set change only after
                            // the server accepts the change.
                            Config.getInstance().updateUserPassword(mNewPwd);
                            Config.getInstance().saveUserPasswordSet(true);
                            ModifyPasswordActivity.this.finish();
                        }
                    }
                }, this);
            }
        }
    }

    public void changeToCodeResetView() {
        // The result comes back to onActivityResult.
        SetOrModifyPasswordActivity.startActivityForResult(this, 2, areaCode, phoneNumber, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only RESULT_OK from the reset screen also closes this
        // screen.
        if (isFinishing() || resultCode != RESULT_OK) {
            return;
        }
        finish();
    }

    /**
     * Stored under "areaCode" and "phone", the keys onCreate reads; an empty or null value in
     * either hides the reset link.
     */
    public static void startActivity(Context context, String areaCode, String phone) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void textChange(boolean empty) {
        // The strength is computed on every change of any of the three fields, so the strength
        // view updates even while the others are empty.
        int level = PWDUtils.checkSafety(mNewPwdEdit.getText().toString());
        mPwdLevelAlertView.onChange(level);
        // Level 3 of PWDUtils.checkSafety is the only level that enables submit. Whether the
        // confirmation matches is checked only on click.
        if (!Misc.isEmptyOrNull(mOldPwdEdit.getText().toString()) && level == 3
                && !Misc.isEmptyOrNull(mAgainPwdEdit.getText().toString())) {
            submit.setBackgroundResource(R.drawable.shape_btn_clickable);
            canSubmit = true;
        } else {
            submit.setBackgroundResource(Misc.getThemeResource(this, R.attr.shape_btn_unclick));
            canSubmit = false;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // For any other view line stays null and the method returns without changing anything.
        View line = null;
        switch (v.getId()) {
            case R.id.old_pwd_edit:
                line = line1;
                break;
            case R.id.new_pwd_edit:
                line = line2;
                break;
            case R.id.again_pwd_edit:
                line = line3;
                break;
        }
        if (line == null) return;
        if (hasFocus) {
            line.setBackgroundColor(getResources().getColor(R.color.blue));
        } else {
            // An unfocused line gets the theme's divider colour, found through
            // Misc.getThemeResource.
            line.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, R.attr.divider_up)));
        }
    }
}
