/*
 * Checks the user's currently bound phone with a text or voice code before moving on to binding a
 * new one. The phone and area code come in through the launching intent and are shown on screen.
 * send_code requests a text code and starts a 60-second countdown; when it ends, get_voice is
 * shown if the server reported voice support. get_voice asks for confirmation, requests a voice
 * code and runs its own countdown. next submits the code and, on success, opens BindPhoneActivity
 * and closes this screen. Both countdowns run on one Handler that reschedules itself each second
 * and holds the activity only weakly.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.EditTextChangeListener;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.verify.SendCodeRequest;
import com.ralrinia.app.protocol.verify.VerifyCodeTask2;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.lang.ref.WeakReference;

/**
 * Implements EditTextChangeListener so mCode can call updateSubmitButton as its text changes.
 */
public class UnBindPhoneActivity extends BaseActivity implements EditTextChangeListener {

    @Bind(R.id.code)
    ClearableEditText mCode;
    @Bind(R.id.send_code)
    TextView mSendCode;
    @Bind(R.id.next)
    TextView mNext;
    @Bind(R.id.phone)
    TextView mPhone;
    @Bind(R.id.get_voice)
    TextView mGetVoiceBtn;
    /**
     * Shown with the area code; the part after its last '*' is used in the voice-code prompt.
     */
    private String phone;
    private String areaCode;
    /**
     * Counters decremented by CountdownHandler, one per second, each starting at 60.
     */
    private int secondsLeft;
    private int voiceSecondsLeft;
    private String verifyCode;
    /**
     * Set from each successful send-code response; read only when the text countdown ends.
     */
    private boolean voiceSupported = false;

    /**
     * Created during field initialization, on the main thread, so it posts to the main looper,
     * where view updates are allowed.
     */
    private CountdownHandler countdownHandler = new CountdownHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the views are inflated
        // with it.
        UiUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_bind);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.title_activity_replace_bind, true);
        UiUtils.setToolbarText(this, "");
        phone = getIntent().getStringExtra("phone");
        areaCode = getIntent().getStringExtra("areaCode");
        // The number is shown only when both extras are non-empty; otherwise mPhone keeps its
        // layout text.
        if (!UiUtils.isEmpty(phone) && !UiUtils.isEmpty(areaCode)) {
            mPhone.setText(areaCode + getString(R.string.space) + phone);
        }
        bindListeners();
    }

    @OnClick({R.id.reset_old_phone})
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.reset_old_phone:
                checkKycAndReset();
                break;
            default:
                break;
        }
    }

    private void checkKycAndReset() {
        // A KYC level above 0 opens the KYC page; otherwise a one-button notice explains that KYC
        // is needed.
        if (AppSession.getInstance().getKycLevel() > 0) {
            KYCWebViewActivity.start(this, AppSession.getInstance().getKycUrl());
        } else {
            BKDialogManager.showDialog(this, "", getResources().getString(R.string.tip_kyc_needed_when_reset),
                    new String[]{getResources().getString(R.string.i_know)},
                    new DialogInterface.OnClickListener[]
                            {
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }
                            });
        }
    }

    private void bindListeners() {
        mCode.setIEditTextChangeListener(this);
        mSendCode.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                // The voice request below differs only in its first argument, "1".
                SendCodeRequest.execute("0", "4", new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int code, String msg, Object dao) {
                        handleSendCodeResult(code, msg, (SendCodeRequest.SendCodeResponse) dao);
                    }

                    public void handleSendCodeResult(int code, String result, SendCodeRequest.SendCodeResponse dao) {
                        // On failure the server message is appended to the failure text. On
                        // success the countdown starts and voiceFlag == 1 enables the voice option
                        // for later.
                        if (Result.isFail(code)) {
                            UiUtils.showToast(UnBindPhoneActivity.this, getString(R.string.msg_send_code_failed) + result);
                        } else {
                            UiUtils.showToast(UnBindPhoneActivity.this, R.string.msg_send_code_success);
                            startCodeCountdown();
                            if (dao.voiceFlag == 1) {
                                voiceSupported = true;
                            } else {
                                voiceSupported = false;
                            }
                        }
                    }
                }, UnBindPhoneActivity.this);
            }
        });
        mGetVoiceBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Takes the text after the last '*', so "12****34" gives "34". With no '*',
                // lastIndexOf returns -1 and substring(0) gives the whole number.
                String tail = phone.substring(phone.lastIndexOf("*") + 1);
                String tip = String.format(UnBindPhoneActivity.this.
                        getResources().getString(R.string.tip_send_voice_to_target_phone), tail);
                BKDialogManager.showDialog(UnBindPhoneActivity.this, "", tip
                        , new String[]
                                {
                                        UnBindPhoneActivity.this.getResources().getString(R.string.confirm),
                                        UnBindPhoneActivity.this.getResources().getString(R.string.cancel)
                                }
                        , new DialogInterface.OnClickListener[]
                                {
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // The voice code is requested only from the confirm
                                                // button; cancel just closes the dialog.
                                                SendCodeRequest.execute("1"
                                                        , "4", new OnTaskFinishedListener() {
                                                            @Override
                                                            public void onTaskFinished(int code, String msg, Object dao) {
                                                                handleVoiceResult(code, msg, (SendCodeRequest.SendCodeResponse) dao);
                                                            }

                                                            public void handleVoiceResult(int code, String result, SendCodeRequest.SendCodeResponse dao) {
                                                                if (Result.isFail(code)) {
                                                                    UiUtils.showToast(UnBindPhoneActivity.this, getString(R.string.msg_send_code_failed) + result);
                                                                } else {
                                                                    // A successful voice request starts only the voice
                                                                    // countdown; no success toast is shown.
                                                                    startVoiceCountdown();
                                                                }
                                                            }
                                                        }, UnBindPhoneActivity.this);
                                            }
                                        }
                                        , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }
                                }, R.color.blue, UiUtils.getAttrResId(UnBindPhoneActivity.this, R.attr.text_normal));
            }
        });

        // Unlike the send buttons, this uses a plain listener. updateSubmitButton changes only its
        // background, so taps are handled even when the field is empty.
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode = mCode.getText().toString().trim();
                VerifyCodeTask2.execute(verifyCode, new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int code, String msg, Object daoObj) {
                        handleVerifyResult(code, msg, (ResultDao) daoObj);
                    }

                    private void handleVerifyResult(int code, String msg, ResultDao result) {

                        if (Result.isFail(code)) { //验证码错误
                            UiUtils.showToast(UnBindPhoneActivity.this, msg);
                        } else { // 验证成功
                            // Finishing here means going back from the bind screen does not return
                            // to this one.
                            BindPhoneActivity.start(UnBindPhoneActivity.this);
                            finish();
                        }
                    }
                }, UnBindPhoneActivity.this);
            }
        });
    }

    /**
     * The first message is sent at once. The handler decrements before displaying, so 60 shows as
     * 59, counts down to 0, and the next tick re-enables the button.
     */
    private void startCodeCountdown() {
        secondsLeft = 60;
        Message message = countdownHandler.obtainMessage();
        message.what = 1;
        countdownHandler.sendMessage(message);
    }

    /**
     * Same countdown as the text code, but using message what=2 and voiceSecondsLeft.
     */
    private void startVoiceCountdown() {
        voiceSecondsLeft = 60;
        Message message = countdownHandler.obtainMessage();
        message.what = 2;
        countdownHandler.sendMessage(message);
    }

    /**
     * Static and holding only a WeakReference, so queued delayed messages do not keep a destroyed
     * activity alive. Once the reference clears, messages are ignored and the chain stops.
     */
    private static class CountdownHandler extends Handler {
        private final WeakReference<UnBindPhoneActivity> activityRef;

        public CountdownHandler(UnBindPhoneActivity activity) {
            activityRef = new WeakReference<UnBindPhoneActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UnBindPhoneActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Post-decrement compares the old value and displays the new one. At 1 it
                        // shows 0; at 0 it falls to -1 and ends.
                        if (activity.secondsLeft-- > 0) {
                            // send_code stays disabled while counting, so it cannot start a second
                            // chain of what=1 messages.
                            activity.mSendCode.setEnabled(false);
                            activity.mSendCode.setTextColor(activity.getResources().getColor(R.color.color_T12));
                            activity.mSendCode.setText(String.format(activity.getResources().getString(R.string.seconds_later_resend)
                                    , String.valueOf(activity.secondsLeft)));
                            Message message = obtainMessage();
                            message.what = 1;
                            sendMessageDelayed(message, 1000);
                        } else {
                            activity.mSendCode.setEnabled(true);
                            activity.mSendCode.setText(R.string.resend);
                            activity.mSendCode.setTextColor(activity.getResources().getColor(R.color.color_T8));
                            // The visibility of get_voice is decided only here, at the end of the
                            // text countdown.
                            if (activity.voiceSupported) {
                                activity.mGetVoiceBtn.setVisibility(View.VISIBLE);
                            } else {
                                activity.mGetVoiceBtn.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 2:
                        // Same post-decrement pattern as case 1, with get_voice disabled while
                        // counting.
                        if (activity.voiceSecondsLeft-- > 0) {
                            activity.mGetVoiceBtn.setEnabled(false);
                            activity.mGetVoiceBtn.setText(String.format(activity.getResources()
                                            .getString(R.string.get_voice_code__format_tip)
                                    , activity.voiceSecondsLeft));
                            activity.mGetVoiceBtn.setTextColor(activity.getResources().getColor(
                                    UiUtils.getAttrResId(activity, R.attr.text_twelfth)));
                            Message message = obtainMessage();
                            message.what = 2;
                            sendMessageDelayed(message, 1000);
                        } else {
                            activity.mGetVoiceBtn.setEnabled(true);
                            activity.mGetVoiceBtn.setText(R.string.get_voice_code_tip);
                            activity.mGetVoiceBtn.setTextColor(activity.getResources().getColor(R.color.color_T8));
                        }
                        break;
                }
            }
        }
    }

    /**
     * The extra keys must match the ones read in onCreate: "phone" and "areaCode".
     */
    public static void start(Context context, String phone, String areaCode) {
        Intent intent = new Intent(context, UnBindPhoneActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("areaCode", areaCode);
        context.startActivity(intent);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press, the keyboard is hidden when UiUtils judges the touch to be outside the
        // focused view. The event is always passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (UiUtils.shouldHideKeyboard(v, ev)) {
                UiUtils.hideKeyboard(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void updateSubmitButton(boolean enable) {
        if (!UiUtils.isEmpty(mCode.getText().toString())) {
            mNext.setBackgroundResource(R.drawable.shape_btn_clickable);
        } else {
            mNext.setBackgroundResource(UiUtils.getAttrResId(this, R.attr.shape_btn_unclick));
        }
    }

}
