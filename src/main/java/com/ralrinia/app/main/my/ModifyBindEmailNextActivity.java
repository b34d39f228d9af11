/*
 * Second step of changing the bound email address. It uses the temporary token passed in
 * "tmp_token" by the first step, the new address and a code sent to that address. Sending a code
 * first checks the address format and then starts the same 60-second countdown as the first step.
 * Next submits token, address, code and mVerifyDao through ChangeBindEmailTask. A two-factor reply
 * opens VerifyCodeDialog1; a verified result is stored in mVerifyDao and Next is clicked again to
 * resubmit with it, and dismissing the dialog clears it. On success the app returns to
 * MainActivity and this screen finishes.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ChangeBindEmailTask;
import com.ralrinia.app.protocol.btckan.GetUserVerifyCodeTaskV3;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ModifyBindEmailNextActivity extends BaseActivity implements IEditTextChangeListener {
    private ClearableEditText mEmail;
    private ClearableEditText mCode;
    private TextView mSendCode;
    private TextView mNext;
    /**
     * Token from the first step's code check. It stays null if the extra is missing.
     */
    private String mToken;
    private int mCounter;
    /**
     * Extra verification data for a resubmission. It is null on a first attempt, set only by the
     * dialog callback and cleared when the dialog is dismissed.
     */
    private VerifyDao mVerifyDao;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Same countdown as the first step: from 60 the label shows 59 down to 0, then the
            // button is re-enabled once mCounter reaches zero.
            if (mCounter-- > 0) {
                mSendCode.setEnabled(false);
                mSendCode.setText(String.format(
                        getResources().getString(R.string.seconds_later_resend),
                        String.valueOf(mCounter)));
                mSendCode.setTextColor(getResources().getColor(R.color.color_T12));
                mHandler.postDelayed(this, 1000);
            } else {
                mSendCode.setEnabled(true);
                mSendCode.setText(R.string.public_resend);
                mSendCode.setTextColor(getResources().getColor(R.color.color_T8));
            }
        }
    };

    /**
     * The key "tmp_token" must match the one onCreate reads.
     */
    public static void startActivity(Context context, String token) {
        Intent intent = new Intent();
        intent.setClass(context, ModifyBindEmailNextActivity.class);
        intent.putExtra("tmp_token", token);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_bind_email_next);
        mEmail = (ClearableEditText) findViewById(R.id.email);
        mCode = (ClearableEditText) findViewById(R.id.code);
        mSendCode = (TextView) findViewById(R.id.send_code);
        mNext = (TextView) findViewById(R.id.next);

        if (getIntent() != null) {
            mToken = getIntent().getStringExtra("tmp_token");
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Misc.initToolbar(this, R.string.security_modify_email, true);
        Misc.setToolbarTitle(this, "");

        initEvent();
    }

    private void initEvent() {
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (Misc.isEmptyOrNull(mCode.getText().toString())) {
                    Misc.showToast(ModifyBindEmailNextActivity.this, getString(R.string.security_hint_input_code));
                    // Tracking before the early return records the click even when it is rejected.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // mVerifyDao is passed by value when the request is issued, so clearing the field
                // later does not change a request already sent.
                ChangeBindEmailTask.execute(mToken, mEmail.getText().toString().trim(), mCode.getText().toString().trim(), mVerifyDao, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, ResultDao data) {
                        if (isFinishing()) {
                            return;
                        }
                        // The two-factor case is tested before success. If it comes without data,
                        // nothing is shown and the user stays on this screen.
                        if (Result.isTFACode(resultCode)) {
                            if (data != null) {
                                // The dialog is set up from the server's error data rather than
                                // from a normal result.
                                TFADao tfaDaoFromJson = TFADao.getTFADaoFromJson(data.getErrorDataJson());
                                new VerifyCodeDialog1.Builder().setContext(ModifyBindEmailNextActivity.this).setCallback(new VerifyCodeDialog1.OnVerifyCodeCallback() {
                                    @Override
                                    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
                                        if (resultDao != null) {
                                            // A result code of 0 leaves mVerifyDao unchanged and
                                            // does not resubmit.
                                            if (resultDao.getResultCode() == 0) {
                                                return;
                                            }
                                            mVerifyDao = resultDao.getVerifyDao();
                                            // performClick runs the Next listener again, which now
                                            // reads the new mVerifyDao into a second
                                            // ChangeBindEmailTask call.
                                            mNext.performClick();
                                        }
                                    }
                                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Clearing on dismiss makes a later manual submit start
                                        // again without verification data.
                                        if (mVerifyDao != null) {
                                            mVerifyDao = null;
                                        }
                                    }
                                }).setTFADao(tfaDaoFromJson).setLoginScope(true).build().show();
                            }
                        } else if (Result.isSuccess(resultCode)) {
                            // On success MainActivity is started and this screen is finished.
                            Misc.showToast(ModifyBindEmailNextActivity.this, R.string.msg_success, Toast.LENGTH_SHORT);
                            Intent intent = new Intent();
                            intent.setClass(ModifyBindEmailNextActivity.this, MainActivity.class);
                            ModifyBindEmailNextActivity.this.startActivity(intent);
                            ModifyBindEmailNextActivity.this.finish();
                        } else {
                            Misc.showToast(ModifyBindEmailNextActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    }
                }, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // If getText returns null, nothing is sent, but the click is still tracked below.
                if (mEmail.getText() != null) {
                    // The format is checked before any request, so a code is never asked for an
                    // address that fails isValidEmail.
                    if (!Misc.isValidEmail(mEmail.getText().toString().trim())) {
                        Misc.showToast(ModifyBindEmailNextActivity.this, R.string.msg_signup_not_valid_email);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The new address goes in the fourth argument, so the code is sent to it and
                    // not to the current address.
                    GetUserVerifyCodeTaskV3.execute(0, "email", "change_email", mEmail.getText().toString().trim(), "", new OnTaskFinishedListener<GetUserVerifyCodeTaskV3.SmsCodeDao>() {
                        @Override
                        public void onTaskFinished(int resultCode, String message, GetUserVerifyCodeTaskV3.SmsCodeDao data) {
                            if (isFinishing()) {
                                return;
                            }
                            if (Result.isSuccess(resultCode)) {
                                resetCountDown();
                                Misc.showToast(ModifyBindEmailNextActivity.this, R.string.msg_send_code_success);
                            } else {
                                // Falls back to the generic failure text when the server gives no
                                // message.
                                Misc.showToast(ModifyBindEmailNextActivity.this, Misc.isEmptyOrNull(message) ?
                                        getResources().getString(R.string.msg_send_code_failed) : message);
                            }
                        }
                    }, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only the code field registers textChange, so the email field is re-read only when the
        // code text changes.
        mCode.setIEditTextChangeListener(this);
    }

    private void resetCountDown() {
        mCounter = 60;
        mHandler.post(mRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Misc.isShouldHideKeyboard(v, ev)) {
                Misc.hideKeyboard(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void textChange(boolean empty) {
        // The button looks active only when both the code and the new address are non-empty.
        if (Misc.isEmptyOrNull(mCode.getText().toString()) || Misc.isEmptyOrNull(mEmail.getText().toString())) {
            mNext.setBackgroundResource(Misc.getThemeResource(this, R.attr.shape_btn_unclick));
        } else {
            mNext.setBackgroundResource(R.drawable.shape_btn_clickable);
        }
    }
}
