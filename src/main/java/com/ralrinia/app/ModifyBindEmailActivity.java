/*
 * First step of changing the bound email. It shows the current address passed in through start,
 * lets the user request a verification code to that address, and checks the code before opening
 * ModifyBindEmailNextActivity. Once the server accepts a send request, a 60-second countdown runs
 * on the shared handler, and the self-reposting countdown task controls the send button's enabled
 * state and label. Edits to the code field call onInputChanged, which swaps the next button's
 * background. Server results arrive through OnTaskFinishedListener callbacks, which first check
 * that the activity is still usable.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.EditTextChangeListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.CheckOldEmailTask;
import com.ralrinia.app.protocol.btckan.GetEmailCodeTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class ModifyBindEmailActivity extends BaseActivity implements EditTextChangeListener {
    @Bind(R.id.email)
    TextView email;
    @Bind(R.id.code)
    ClearableEditText mCode;
    @Bind(R.id.send_code)
    TextView mSendCode;
    @Bind(R.id.next)
    TextView mNext;
    /**
     * Set once from the "email" extra in onCreate and stays null without an intent. It is both
     * displayed and used as the address the code is sent to.
     */
    private String emailAddress;
    private Handler handler = new Handler();
    /**
     * Seconds left before the code can be requested again; startCountdown writes it and
     * countdownTask decrements it.
     */
    private int countdown;
    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            // Post-decrement: starting from 60, the label shows 59 down to 0, one step per second.
            // The run that finds 0 re-enables the button, so the button stays disabled for about
            // 60 seconds.
            if (countdown-- > 0) {
                mSendCode.setEnabled(false);
                mSendCode.setText(String.format(getResources().getString(R.string.seconds_later_resend), String.valueOf(countdown)));
                mSendCode.setTextColor(getResources().getColor(R.color.color_T12));
                handler.postDelayed(this, 1000);
            } else {
                mSendCode.setEnabled(true);
                mSendCode.setText(R.string.resend);
                mSendCode.setTextColor(getResources().getColor(R.color.color_T8));
            }
        }
    };

    public static void start(Context context, String email) {
        Intent intent = new Intent();
        intent.setClass(context, ModifyBindEmailActivity.class);
        intent.putExtra("email", email);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_bind_email);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            emailAddress = getIntent().getStringExtra("email");
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        UiUtils.initToolbar(this, R.string.modify_email, true);
        UiUtils.setToolbarSubtitle(this, "");
        showEmail();
        setupListeners();
    }

    private void showEmail() {
        email.setText(emailAddress);
    }

    private void setupListeners() {
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code is rejected here with a hint, so no request is sent.
                if (UiUtils.isEmpty(mCode.getText().toString())) {
                    UiUtils.showToast(ModifyBindEmailActivity.this, getString(R.string.hint_input_code));
                } else {
                    CheckOldEmailTask.execute(mCode.getText().toString().trim(),
                            new OnTaskFinishedListener<ResultDao>() {
                                @Override
                                public void onTaskFinished(int userTaskCode, String message, ResultDao info) {
                                    handleCheckResult(userTaskCode, message, info);
                                }

                                // 验证旧邮箱
                                public void handleCheckResult(int userTaskCode, String message, ResultDao info) {
                                    // The result can arrive after the screen is gone; in that case
                                    // all UI work is skipped.
                                    if (!UiUtils.isActivityAlive(ModifyBindEmailActivity.this)) {
                                        return;
                                    }
                                    if (Result.isSuccess(userTaskCode)) {
                                        // Only a success moves on; this screen is not finished and
                                        // stays beneath the next one.
                                        ModifyBindEmailNextActivity.start(ModifyBindEmailActivity.this);
                                    } else {
                                        UiUtils.showToast(ModifyBindEmailActivity.this, message);
                                    }
                                }
                            }, null);
                }
            }
        });

        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code goes to the current address with the "change_bind_check" value; the
                // next screen sends "bind_new_email" instead.
                GetEmailCodeTask.execute(emailAddress, "change_bind_check",
                        new OnTaskFinishedListener() {
                            @Override
                            public void onTaskFinished(int userTaskCode, String message, Object data) {
                                if (isFinishing()) return;
                                if (Result.isSuccess(userTaskCode)) {
                                    // The countdown starts only after the server accepts, so a
                                    // failed send leaves the button clickable.
                                    startCountdown();
                                    UiUtils.showToast(ModifyBindEmailActivity.this, R.string.msg_send_code_success);
                                } else {
                                    UiUtils.showToast(ModifyBindEmailActivity.this, R.string.msg_send_code_failed);
                                }
                            }
                        }, null);
            }
        });
        mCode.setIEditTextChangeListener(this);

    }

    private void startCountdown() {
        // Posting immediately, instead of with a delay, updates the label at once; see
        // countdownTask for how 60 maps to the seconds shown.
        countdown = 60;
        handler.post(countdownTask);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the start of a touch is checked, so the keyboard is hidden at most once per
        // gesture. The event is always passed on, so the touched view still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (UiUtils.shouldHideKeyboard(v, event)) {
                UiUtils.hideKeyboard(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onInputChanged(boolean isInitState) {
        // The next button looks active only when the code field has text. This changes only its
        // background; the click handler makes its own empty check.
        if(UiUtils.isEmpty(mCode.getText().toString())){
            mNext.setBackgroundResource(UiUtils.getAttrResId(this,R.attr.shape_btn_unclick));
        }else{
            mNext.setBackgroundResource(R.drawable.shape_btn_clickable);
        }
    }


}
