/*
 * Lets the user bind an email address in two steps: request a code for the address typed in, then
 * submit the address and code together. Tapping the send-code control checks the address format,
 * requests the code and, on success, starts a 60-second countdown that keeps the control disabled.
 * The next button is clickable only while both fields hold text, which textChange keeps in step.
 * Submitting may come back with a two-factor code; a dialog then collects a VerifyDao, which is
 * stored in mVerifyDao and sent along when the submission is repeated.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BindEmailTask;
import com.ralrinia.app.protocol.btckan.GetUserVerifyCodeTaskV3;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import java.util.regex.Pattern;

public class GuideBindEmailActivity extends BaseActivity implements IEditTextChangeListener {

    /**
     * Extra verification from the two-factor dialog; null on a first submission, set before the
     * automatic resubmission, and cleared again when the dialog is dismissed.
     */
    private VerifyDao mVerifyDao;
    private Handler mHandler = new Handler();
    /**
     * Seconds left before a new code may be requested; only resetCountDown and mRunnable touch it.
     */
    private int mCounter;

    private TextView mSendCode, toolbarSkipTv;
    private TextView mNext;
    private ClearableEditText mEmail;
    private ClearableEditText mCode;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GuideBindEmailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_modify_bind_email);
        mEmail = (ClearableEditText) findViewById(R.id.email);
        mCode = (ClearableEditText) findViewById(R.id.code);
        mSendCode = (TextView) findViewById(R.id.send_code);
        mNext = (TextView) findViewById(R.id.next);
        toolbarSkipTv = (TextView) findViewById(R.id.cancel);
        // Keeps the keyboard closed when the screen opens, even though the email field can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Misc.initToolbar(this, "", true);
        Misc.setToolbarTitle(this, "");

        // Runs after every findViewById call above, because initEvent dereferences all of these
        // fields.
        initEvent();
    }

    private void initEvent() {
        toolbarSkipTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });

        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current field texts plus whatever mVerifyDao holds, which is null
                // unless the two-factor dialog has just filled it.
                BindEmailTask.execute(mEmail.getText().toString(),
                        mCode.getText().toString(),
                        mVerifyDao,
                        new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int resultCode, String message, ResultDao data) {
                                // The reply can arrive after the screen has started closing;
                                // touching views or showing dialogs then is skipped.
                                if (isFinishing()) {
                                    return;
                                }
                                // A two-factor reply carries its challenge in the error data,
                                // which is parsed into a TFADao for the dialog; with no data
                                // nothing is shown.
                                if (Result.isTFACode(resultCode)) {
                                    if (data != null) {
                                        TFADao tfaDao = TFADao.getTFADaoFromJson(data.getErrorDataJson());
                                        new VerifyCodeDialog1.Builder()
                                                .setContext(GuideBindEmailActivity.this)
                                                .setCallback(new VerifyCodeDialog1.OnVerifyCodeCallback() {
                                                    @Override
                                                    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao dao) {
                                                        // A non-zero result code from the dialog counts as a
                                                        // completed check, so the stored VerifyDao is sent
                                                        // by repeating the click through the same listener.
                                                        if (dao != null && dao.getResultCode() != 0) {
                                                            mVerifyDao = dao.getVerifyDao();
                                                            // 这个手机验证码是在弹框中的验证码，所以要重新发起当前请求，当前请求一起传输过去
                                                            mNext.performClick();
                                                        }
                                                    }
                                                })
                                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        // Clearing on dismiss stops one dialog's
                                                        // verification from being attached to a later,
                                                        // unrelated submission.
                                                        if (mVerifyDao != null) {
                                                            mVerifyDao = null;
                                                        }
                                                    }
                                                }).setTFADao(tfaDao)
                                                .setLoginScope(true)
                                                .build().show();
                                    }
                                } else if (Result.isFail(resultCode)) {
                                    Misc.showToast(GuideBindEmailActivity.this, message);
                                } else {
                                    Misc.showToast(GuideBindEmailActivity.this, R.string.account_bind_email_success);
                                    // Records locally that the user now has an email set, then
                                    // closes the guide.
                                    Config.getInstance().saveUserEmailSet(true);
                                    finish();
                                }
                            }
                        }, null);
            }
        });
        // Must come after setOnClickListener, because setting a click listener makes the view
        // clickable again; textChange re-enables it once both fields have text.
        mNext.setClickable(false);

        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Treats a null editable as empty so the early return covers both cases.
                String email = mEmail.getText() == null ? "" : mEmail.getText().toString();
                if (Misc.isEmptyOrNull(email)) {
                    return;
                }

                Pattern pattern =
                        Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");

                if (!pattern.matcher(email).matches()
                        && !pattern.matcher(email).matches()) {
                    Misc.showToast(GuideBindEmailActivity.this, R.string.msg_signup_not_valid_email);
                    return;
                }
                // Requests a code for this address, passing the literal strings "email" and
                // "bind_email".
                GetUserVerifyCodeTaskV3.execute(0, "email", "bind_email", email, "", new OnTaskFinishedListener<GetUserVerifyCodeTaskV3.SmsCodeDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, GetUserVerifyCodeTaskV3.SmsCodeDao data) {
                        if (isFinishing()) {
                            return;
                        }
                        if (Result.isSuccess(resultCode)) {
                            Misc.showToast(GuideBindEmailActivity.this, R.string.msg_send_code_success, Toast.LENGTH_SHORT);
                            // The countdown starts only after the server confirms the code was
                            // sent, so a failed request leaves the control usable.
                            resetCountDown();
                        } else {
                            Misc.showToast(GuideBindEmailActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    }
                }, null);
            }
        });
        mEmail.setIEditTextChangeListener(this);
        mCode.setIEditTextChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the runnable at once, so the control is disabled straight away instead of one second
     * later.
     */
    private void resetCountDown() {
        mCounter = 60;
        mHandler.post(mRunnable);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Post-decrement trace: starting from 60, the first run shows 59 and the last
            // countdown run shows 0. The following run sees 0, is false, leaves the counter at -1
            // and re-enables the control, about 60 seconds after the start.
            if (mCounter-- > 0) {
                mSendCode.setEnabled(false);
                mSendCode.setText(String.format(getResources().getString(R.string.seconds_later_resend), String.valueOf(mCounter)));
                mSendCode.setTextColor(getResources().getColor(R.color.color_T12));
                // Re-posts itself each second until the counter runs out; nothing else stops the
                // chain.
                mHandler.postDelayed(mRunnable, 1000);
            } else {
                mSendCode.setEnabled(true);
                mSendCode.setText(R.string.public_resend);
                mSendCode.setTextColor(getResources().getColor(R.color.color_T8));
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a touch-down is checked, so the keyboard is hidden once per gesture when Misc
        // judges the touch to be outside the focused view; the event is always passed on
        // afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Misc.isShouldHideKeyboard(v, event)) {
                Misc.hideKeyboard(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void textChange(boolean text) {
        if (mCode.getText() == null
                || Misc.isEmptyOrNull(mCode.getText().toString())
                || mEmail.getText() == null
                || Misc.isEmptyOrNull(mEmail.getText().toString())) {
            mNext.setBackgroundResource(Misc.getThemeResource(GuideBindEmailActivity.this, R.attr.shape_btn_unclick));
            mNext.setClickable(false);
        } else {
            mNext.setBackgroundResource(R.drawable.shape_btn_clickable);
            mNext.setClickable(true);
        }
    }
}
