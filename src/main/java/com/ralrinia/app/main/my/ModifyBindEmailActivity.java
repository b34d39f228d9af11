/*
 * First step of changing the bound email address. It shows the current address taken from the
 * "email" intent extra and lets the user ask for a verification code. It then sends the typed code
 * to CheckVerifyCodeTask. A non-empty token from that check opens ModifyBindEmailNextActivity,
 * where the new address is entered. Sending a code starts a 60-second countdown, driven by
 * mHandler reposting mRunnable and shared through mCounter, which keeps the send button disabled
 * until it ends.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CheckVerifyCodeTask;
import com.ralrinia.app.protocol.btckan.GetUserVerifyCodeTaskV3;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ModifyBindEmailActivity extends BaseActivity implements IEditTextChangeListener {
    private TextView email;
    private ClearableEditText mCode;
    private TextView mSendCode;
    private TextView mNext;
    private String mEmail;
    /**
     * Seconds left before a code may be re-sent; set to 60 by resetCountDown and decremented once
     * per tick by mRunnable.
     */
    private int mCounter;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Post-decrement compares the old value: starting at 60, the first tick shows 59 and
            // the tick that sees 1 shows 0; the next tick sees 0, leaves mCounter at -1 and
            // re-enables the button, about 60 seconds after the first tick.
            if (mCounter-- > 0) {
                mSendCode.setEnabled(false);
                mSendCode.setText(String.format(
                        getResources().getString(R.string.seconds_later_resend),
                        String.valueOf(mCounter)));
                mSendCode.setTextColor(getResources().getColor(R.color.color_T12));
                // Reposting itself is what keeps the countdown going; the loop stops only when the
                // else branch runs.
                mHandler.postDelayed(this, 1000);
            } else {
                mSendCode.setEnabled(true);
                mSendCode.setText(R.string.public_resend);
                mSendCode.setTextColor(getResources().getColor(R.color.color_T8));
            }
        }
    };

    /**
     * The address is stored under "email", the key onCreate reads back.
     */
    public static void startActivity(Context context, String email) {
        Intent intent = new Intent();
        intent.setClass(context, ModifyBindEmailActivity.class);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_bind_email);
        email = (TextView) findViewById(R.id.email);
        mCode = (ClearableEditText) findViewById(R.id.code);
        mSendCode = (TextView) findViewById(R.id.send_code);
        mNext = (TextView) findViewById(R.id.next);

        // Without the extra mEmail stays null, and initView then shows no address.
        if (getIntent() != null) {
            mEmail = getIntent().getStringExtra("email");
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Misc.initToolbar(this, R.string.security_modify_email, true);
        Misc.setToolbarTitle(this, "");

        initView();
        initEvent();
    }

    private void initView() {
        email.setText(mEmail);
    }

    private void initEvent() {
        mNext.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The code field is checked untrimmed here, but the request below sends the
                // trimmed text.
                if (Misc.isEmptyOrNull(mCode.getText().toString())) {
                    Misc.showToast(ModifyBindEmailActivity.this,
                            getString(R.string.security_hint_input_code));
                    return;
                }
                CheckVerifyCodeTask.execute("email", mCode.getText().toString().trim(), "change_email", new OnTaskFinishedListener<CheckVerifyCodeTask.CheckCodeDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, CheckVerifyCodeTask.CheckCodeDao data) {
                        // The reply can arrive after the screen has gone away, so the UI is
                        // touched and the next screen started only while this activity is still
                        // usable.
                        if (!Misc.isValidContextForUse(ModifyBindEmailActivity.this)) {
                            return;
                        }
                        // The token is the only value carried into the second step, where it is
                        // sent with the new address; without it the server message is shown
                        // instead.
                        if (Result.isSuccess(resultCode) && data != null && !Misc.isEmptyOrNull(data.token)) {
                            ModifyBindEmailNextActivity.startActivity(ModifyBindEmailActivity.this, data.token);
                        } else {
                            Misc.showToast(ModifyBindEmailActivity.this, message);
                        }
                    }
                }, null);
            }
        });

        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // No address is given (fourth argument empty), unlike the second step, which
                // passes the new address here.
                GetUserVerifyCodeTaskV3.execute(0, "email", "change_email", "", "", new OnTaskFinishedListener<GetUserVerifyCodeTaskV3.SmsCodeDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, GetUserVerifyCodeTaskV3.SmsCodeDao data) {
                        if (isFinishing()) {
                            return;
                        }
                        if (Result.isSuccess(resultCode)) {
                            // The countdown starts only after a successful send, so after a
                            // failure the button stays enabled for another try.
                            resetCountDown();
                            Misc.showToast(ModifyBindEmailActivity.this, R.string.msg_send_code_success);
                        } else {
                            Misc.showToast(ModifyBindEmailActivity.this, R.string.msg_send_code_failed);
                        }
                    }
                }, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mCode.setIEditTextChangeListener(this);
    }

    /**
     * Posting instead of delaying runs the first tick at once, so the button is disabled as soon
     * as the send succeeds.
     */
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
        if (Misc.isEmptyOrNull(mCode.getText().toString())) {
            mNext.setBackgroundResource(Misc.getThemeResource(this, R.attr.shape_btn_unclick));
        } else {
            mNext.setBackgroundResource(R.drawable.shape_btn_clickable);
        }
    }
}
