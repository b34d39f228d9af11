/*
 * Second step of changing the bound email. The user types a new address, requests a code to it,
 * and submits the address and code through ChangeBindEmailTask. A success opens MainActivity and
 * closes this screen; a failure shows the server's message. The send button runs the same
 * self-reposting 60-second countdown as the first step, driven by the handler and the countdown
 * field. Edits to the code field call onInputChanged, which checks both fields before changing the
 * submit button's look.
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.EditTextChangeListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ChangeBindEmailTask;
import com.ralrinia.app.protocol.btckan.GetEmailCodeTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

public class ModifyBindEmailNextActivity extends BaseActivity implements EditTextChangeListener {

    @Bind(R.id.email)
    ClearableEditText mEmail;
    @Bind(R.id.code)
    ClearableEditText mCode;
    @Bind(R.id.send_code)
    TextView mSendCode;
    @Bind(R.id.next)
    TextView mNext;

    /**
     * Runs countdownTask once a second on the thread that created the activity.
     */
    private Handler handler = new Handler();
    private int countdown;
    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            // As in the first step: from 60 the label reads 59 down to 0, and the run that finds 0
            // turns the button back on, so a resend is possible after about 60 seconds.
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

    /**
     * No extras are passed; everything this screen sends comes from its own fields.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ModifyBindEmailNextActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_bind_email_next);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        UiUtils.initToolbar(this, R.string.modify_email, true);
        UiUtils.setToolbarSubtitle(this, "");
        setupListeners();
    }

    private void setupListeners() {
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code is checked before sending; the address goes to the server as
                // typed.
                if (UiUtils.isEmpty(mCode.getText().toString())) {
                    UiUtils.showToast(ModifyBindEmailNextActivity.this, getString(R.string.hint_input_code));
                } else {
                    // Both values are trimmed before sending, so surrounding spaces in either
                    // field never reach the server.
                    ChangeBindEmailTask.execute(mEmail.getText().toString().trim(), mCode.getText().toString().trim(),
                            new OnTaskFinishedListener<ResultDao>() {
                                @Override
                                public void onTaskFinished(int userTaskCode, String message, ResultDao info) {
                                    handleChangeResult(userTaskCode, message, info);
                                }

                                public void handleChangeResult(int userTaskCode, String message, ResultDao info) {
                                    // All UI work is skipped if the result arrives after the
                                    // activity has gone.
                                    if (!UiUtils.isActivityAlive(ModifyBindEmailNextActivity.this)) {
                                        return;
                                    }
                                    if (Result.isSuccess(userTaskCode)) {
                                        UiUtils.showToast(ModifyBindEmailNextActivity.this, R.string.msg_success, Toast.LENGTH_SHORT);
                                        Intent intent = new Intent();
                                        // On success, MainActivity opens and then this screen
                                        // finishes.
                                        intent.setClass(ModifyBindEmailNextActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        UiUtils.showToast(ModifyBindEmailNextActivity.this, message, Toast.LENGTH_SHORT);
                                    }
                                }
                            }, null);
                }
            }
        });

        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code goes to the newly typed address under "bind_new_email", not to the old
                // one.
                GetEmailCodeTask.execute(mEmail.getText().toString().trim(), "bind_new_email",
                        new OnTaskFinishedListener() {
                            @Override
                            public void onTaskFinished(int userTaskCode, String message, Object data) {
                                if (isFinishing()) return;
                                if (Result.isSuccess(userTaskCode)) {
                                    startCountdown();
                                    UiUtils.showToast(ModifyBindEmailNextActivity.this, R.string.msg_send_code_success);
                                } else {
                                    // Falls back to the stock failure text when the server message
                                    // is empty, so the user is never shown an empty string from
                                    // the server.
                                    UiUtils.showToast(ModifyBindEmailNextActivity.this, UiUtils.isEmpty(message)?getResources().getString(R.string.msg_send_code_failed):message);
                                }
                            }
                        }, null);
            }
        });
        // Only the code field is wired to onInputChanged here, so editing only the email field
        // does not call it.
        mCode.setIEditTextChangeListener(this);

    }

    private void startCountdown() {
        // Restarts the count from 60 and posts at once, so the first label appears without waiting
        // a second.
        countdown = 60;
        handler.post(countdownTask);
    }

    @Override
    public void onInputChanged(boolean isInitState) {
        // The active background appears only when both fields hold text; otherwise the unclickable
        // shape is resolved from the theme attribute.
        if(!UiUtils.isEmpty(mCode.getText().toString()) && !UiUtils.isEmpty(mEmail.getText().toString())){
            mNext.setBackgroundResource(R.drawable.shape_btn_clickable);
        }else{
            mNext.setBackgroundResource(UiUtils.getAttrResId(this,R.attr.shape_btn_unclick));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a new touch, the keyboard is hidden when UiUtils.shouldHideKeyboard accepts the
        // focused view and the event. The event is still passed to super either way.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (UiUtils.shouldHideKeyboard(v, event)) {
                UiUtils.hideKeyboard(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
