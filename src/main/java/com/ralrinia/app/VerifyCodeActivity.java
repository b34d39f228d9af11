/*
 * Screen that collects a verification code from the user, either a message code, a code typed into
 * the Google input, or both, and returns it to the launching activity as a result. Most launch
 * helpers funnel into startWithExtras, which puts the verify code, error flag, countdown length
 * and optional phone, email, access code or sms type into the intent. onCreate reads these back,
 * and setupVerifyViews picks which input layouts to show from Result's checks on verifyCode.
 * sendCode asks GetPhoneCodeTask to send a code. Resend and voice-code countdowns tick once a
 * second as messages 1 and 2 through messageHandler into handleMessage. Confirm validates the
 * inputs, then returns them with setResult.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.handler.MessageHandler;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.MessageCallback;
import com.ralrinia.app.util.UiUtils;

public class VerifyCodeActivity extends BaseActivity implements MessageCallback {
    /**
     * onCreate reads these keys back from the launch intent. EXTRA_COUNT_TIME and
     * EXTRA_VERIFY_CODE_ERROR are also written into the confirm result, so a caller can pass them
     * back when it relaunches this screen.
     */
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_VERIFY_CODE_ERROR = "verify_code_error";
    public static final String EXTRA_COUNT_TIME = "count_time";
    public static final int TYPE_SMS = 1;
    public static final int TYPE_GOOGLE = 2;
    static final int requestCode = 100;

    /**
     * Sets no code, error or countdown extras, so onCreate falls back to
     * Result.BK_ERROR_CODE_NEED_GA_SMS__VERIFY, false and 60.
     */
    public static void start(Activity activity, int reqCode) {
        startWithPhone(activity, reqCode, null, null);
    }

    /**
     * Builds its own intent rather than calling startWithExtras. Area and phone are added only
     * when non-empty; if they are omitted, getStringExtra returns null for them in onCreate.
     */
    public static void startWithPhone(Activity activity, int requestCode, String area, String phone) {
        Intent intent = new Intent(activity, VerifyCodeActivity.class);
        if (!UiUtils.isEmpty(area)) {
            intent.putExtra("area", area);
        }
        if (!UiUtils.isEmpty(phone)) {
            intent.putExtra("phone_number", phone);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * countTime only takes effect together with verifyCodeError = true, and only until a code has
     * been sent; startResendCountdown otherwise uses 60.
     */
    public static void startWithOptions(Activity activity, boolean verifyCodeError, int countTime, int verifyCode, int reqCode) {
        startWithPhoneAndOptions(activity, verifyCodeError, countTime, verifyCode, reqCode, null, null, null, null);
    }

    public static void startWithOptionsAndSmsType(Activity activity, boolean verifyCodeError, int countTime, int verifyCode, int reqCode, String smsType) {
        startWithExtras(activity, verifyCodeError, countTime, verifyCode, reqCode, null, null, null, null, smsType);
    }

    public static void startForCountdown(Activity activity, int verifyCode, int reqCode) {
        startWithPhoneAndCode(activity, verifyCode, reqCode, null, null);
    }

    /**
     * Uses a fixed 60-second countdown with no error flag, for callers that only need to supply
     * the verify code and phone.
     */
    public static void startWithPhoneAndCode(Activity activity, int verifyCode, int reqCode, String area, String phone) {
        startWithPhoneAndOptions(activity, false, 60, verifyCode, reqCode, area, phone, null, null);
    }

    public static void startWithPhoneAndSmsType(Activity activity, int verifyCode, int reqCode, String area, String phone, String smsType) {
        startWithExtras(activity, false, 60, verifyCode, reqCode, area, phone, null, null, smsType);
    }

    public static void startWithEmail(Activity activity, int verifyCode, int reqCode, String email) {
        startWithPhoneAndOptions(activity, false, 60, verifyCode, reqCode, null, null, email, null);
    }

    public static void startWithWeixin(Activity activity, int verifyCode, int reqCode, String accessCode) {
        startWithPhoneAndOptions(activity, false, 60, verifyCode, reqCode, null, null, null, accessCode);
    }

    /**
     * Passes a null smsType, so sendCode derives the request type from verifyCode instead.
     */
    private static void startWithPhoneAndOptions(Activity activity, boolean verifyCodeError, int countTime, int verifyCode,
                                                 int reqCode, String area, String phone, String email, String accessCode) {
        startWithExtras(activity, verifyCodeError, countTime, verifyCode, reqCode,
                area, phone, email, accessCode, null);
    }

    /**
     * Each string extra is written only when non-empty, so any omitted one reads back as null in
     * onCreate. The code, error flag and countdown are always written.
     */
    private static void startWithExtras(Activity activity, boolean verifyCodeError, int countTime, int verifyCode, int reqCode,
                                                 String area, String phone, String email, String accessCode, String smsType) {
        Intent intent = new Intent(activity, VerifyCodeActivity.class);
        if (!UiUtils.isEmpty(area)) {
            intent.putExtra("area", area);
        }
        if (!UiUtils.isEmpty(phone)) {
            intent.putExtra("phone_number", phone);
        }
        if (!UiUtils.isEmpty(email)) {
            intent.putExtra("email", email);
        }
        if (!UiUtils.isEmpty(accessCode)) {
            intent.putExtra("weixin_access_code", accessCode);
        }
        if (!UiUtils.isEmpty(smsType)) {
            intent.putExtra("sms_type", smsType);
        }
        intent.putExtra(EXTRA_CODE, verifyCode);
        intent.putExtra(EXTRA_VERIFY_CODE_ERROR, verifyCodeError);
        intent.putExtra(EXTRA_COUNT_TIME, countTime);
        activity.startActivityForResult(intent, reqCode);
    }

    // Views
    @Bind(R.id.paste)
    TextView paste;
    @Bind(R.id.cancel)
    TextView mCancel;
    @Bind(R.id.google_code_input)
    ClearableEditText mGoogleCodeInput;
    @Bind(R.id.message_code_input)
    ClearableEditText mMessageCodeInput;
    @Bind(R.id.get_message_code)
    TextView mGetMessageCode;
    @Bind(R.id.confirm)
    Button mConfirm;
    @Bind(R.id.layout_message_verify)
    ViewGroup mLayoutMessageVerify;
    @Bind(R.id.layout_google_verify)
    ViewGroup mLayoutGoogleVerify;
    @Bind(R.id.change_type_layout)
    LinearLayout mLayoutChangeType;
    @Bind(R.id.change_view)
    TextView mChangeTextView;
    @Bind(R.id.get_voice)
    TextView mGetVoice;

    // Data
    private String phoneNumber;
    private String area;
    /**
     * Result code that decides which inputs are shown, what confirm requires and which request
     * type sendCode uses.
     */
    private int verifyCode;
    /**
     * When true and no code has yet been sent from this screen, the first resend countdown starts
     * from countTime instead of 60.
     */
    private boolean verifyCodeError;
    private int countTime;
    private MessageHandler messageHandler;
    /**
     * Set after any successful send. It makes later countdowns use the full 60 seconds.
     */
    private boolean codeSent = false;
    /**
     * Becomes true once the resend countdown has reached zero. It gates when the voice-code link
     * may reappear on toggling.
     */
    private boolean resendFinished = false;
    /**
     * Seconds left before the resend link is enabled again. It ends at -1 after the countdown
     * finishes.
     */
    private int resendCountdown;
    private String email;
    private String weixinAccessCode;
    private String smsType;
    /**
     * Copied from the send response. Only the value 1 makes the voice-code link visible.
     */
    private int verifyWay;
    private int verifyMode;    // 0 sms, 2 ga, 3 sms + ga
    /**
     * Which input is active: 0 message, 2 Google, 3 both. It is returned to the caller as "type".
     */
    private int currentVerifyType;
    private int voiceCountdown;
    // Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);

        // Binding has to follow setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        UiUtils.initTitleBar(this, R.string.verify, true);

        area = getIntent().getStringExtra("area");
        phoneNumber = getIntent().getStringExtra("phone_number");
        email = getIntent().getStringExtra("email");
        weixinAccessCode = getIntent().getStringExtra("weixin_access_code");
        smsType = getIntent().getStringExtra("sms_type");
        verifyCode = getIntent().getIntExtra(EXTRA_CODE, Result.BK_ERROR_CODE_NEED_GA_SMS__VERIFY);
        verifyCodeError = getIntent().getBooleanExtra(EXTRA_VERIFY_CODE_ERROR, false);
        countTime = getIntent().getIntExtra(EXTRA_COUNT_TIME, 60);

        // Runs last because it branches on verifyCode and may start a countdown that uses
        // verifyCodeError and countTime.
        setupVerifyViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onEvent(this, Analytics.EVENT_PAGE_RESUME, getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending tick (what 1 and 2), so no delayed message updates views after the
        // activity is destroyed.
        UiUtils.hideSoftInput(this, mMessageCodeInput);
        messageHandler.removeCallbacksAndMessages(null);
    }

    private void setupVerifyViews() {
        // Created before any branch below, because startResendCountdown posts to it at once and
        // onDestroy assumes it is non-null.
        messageHandler = new MessageHandler(this);
        if (Result.isNeedGASMSCode(verifyCode)) {
            // Non-login variant: both inputs are shown together, and a countdown starts
            // immediately, assuming a code has already been sent before this screen opened.
            if (!Result.isLoginVerifyCode(verifyCode)) {
                mLayoutMessageVerify.setVisibility(View.VISIBLE);
                mLayoutGoogleVerify.setVisibility(View.VISIBLE);
                currentVerifyType = 3;
                startResendCountdown();
            } else {
                mLayoutMessageVerify.setVisibility(View.VISIBLE);
                mLayoutGoogleVerify.setVisibility(View.GONE);
                mLayoutChangeType.setVisibility(View.VISIBLE);
                currentVerifyType = 0;
            }
            verifyMode = 3;
        } else if (Result.isOnlyNeedGACode(verifyCode)) {
            mLayoutMessageVerify.setVisibility(View.GONE);
            mLayoutGoogleVerify.setVisibility(View.VISIBLE);
            verifyMode = 2;
            currentVerifyType = verifyMode;
        } else if (Result.isOnlyNeedSMSCode(verifyCode)) {
            mLayoutMessageVerify.setVisibility(View.VISIBLE);
            mLayoutGoogleVerify.setVisibility(View.GONE);
            verifyMode = 0;
            currentVerifyType = verifyMode;
            if (!Result.isLoginVerifyCode(verifyCode)) {
                startResendCountdown();
            }
        }

        paste.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Pastes the clipboard only into the Google input. The message input has no paste
                // action.
                mGoogleCodeInput.setText(UiUtils.getClipboardText(VerifyCodeActivity.this));
            }
        });
        mChangeTextView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Switches between the two single-input modes. Leaving one mode clears that mode's
                // input, so confirm never returns a stale code from the hidden type.
                if (currentVerifyType == 0) {
                    mLayoutMessageVerify.setVisibility(View.GONE);
                    mGetVoice.setVisibility(View.INVISIBLE);
                    mLayoutGoogleVerify.setVisibility(View.VISIBLE);
                    mChangeTextView.setText(R.string.message_verify);
                    currentVerifyType = 2;
                    mMessageCodeInput.setText("");
                } else {
                    mLayoutMessageVerify.setVisibility(View.VISIBLE);
                    // The voice-code link comes back only after the resend countdown has ended and
                    // the server reported verifyWay 1. Otherwise it stays as it was.
                    if (resendFinished) {
                        if (verifyWay == 1) {
                            mGetVoice.setVisibility(View.VISIBLE);
                        }
                    }
                    mLayoutGoogleVerify.setVisibility(View.GONE);
                    mChangeTextView.setText(R.string.google_verify);
                    currentVerifyType = 0;
                    mGoogleCodeInput.setText("");
                }
            }
        });

        mGetVoice.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String phoneNum = "";
                if (!UiUtils.isEmpty(phoneNumber)) {
                    // Shows at most the last four characters. For "0123456789" the start index is
                    // 10 - 4 = 6, giving "6789". For a number of four or fewer characters,
                    // substring(length) yields an empty string.
                    phoneNum = phoneNumber.substring(phoneNumber.length() - 4 > 0 ? phoneNumber.length() - 4 : phoneNumber.length());
                }
                BKDialogManager.showDialog(VerifyCodeActivity.this, "", UiUtils.isEmpty(phoneNum) ? getResources().getString(R.string.code_verify_message_title) :
                                String.format(getResources().getString(R.string.tip_send_voice_to_target_phone), phoneNum),
                        new String[]{getResources().getString(R.string.confirm),
                                getResources().getString(R.string.cancel)}, new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Type 1 asks for a voice code, and on success starts the
                                        // voice countdown instead of the resend one.
                                        sendCode(1);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                },
                        }, R.color.blue, UiUtils.getAttrResourceId(VerifyCodeActivity.this, R.attr.text_normal));
            }
        });
    }

    @OnClick({R.id.cancel, R.id.confirm, R.id.get_message_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                UiUtils.hideSoftInput(this, mMessageCodeInput);
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.confirm:
                // Both inputs are read even when one is hidden. The hidden one is empty because
                // layouts start hidden or get cleared on toggle.
                String messageCode = mMessageCodeInput.getText().toString();
                String googleCode = mGoogleCodeInput.getText().toString();

                // The validation mirrors setupVerifyViews. Non-login both-code mode needs both
                // fields, login mode needs the field of the current type, and single-type modes
                // need their one field.
                if (Result.isNeedGASMSCode(verifyCode)) {
                    if (!Result.isLoginVerifyCode(verifyCode)) {
                        if (UiUtils.isEmpty(messageCode) || UiUtils.isEmpty(googleCode)) {
                            UiUtils.showToast(this, R.string.msg_validation_code_can_not_none);
                            // break leaves the switch with the activity still open, so the user
                            // can correct the input after the toast.
                            break;
                        }
                    } else {
                        if (currentVerifyType == 0) {
                            if (UiUtils.isEmpty(messageCode)) {
                                UiUtils.showToast(this, R.string.msg_validation_code_can_not_none);
                                break;
                            }
                        } else if (currentVerifyType == 2) {
                            if (UiUtils.isEmpty(googleCode)) {
                                UiUtils.showToast(this, R.string.msg_validation_code_can_not_none);
                                break;
                            }
                        }
                    }
                } else if (Result.isOnlyNeedGACode(verifyCode)) {
                    if (UiUtils.isEmpty(googleCode)) {
                        UiUtils.showToast(this, R.string.msg_validation_code_can_not_none);
                        break;
                    }
                } else if (Result.isOnlyNeedSMSCode(verifyCode)) {
                    if (UiUtils.isEmpty(messageCode)) {
                        UiUtils.showToast(this, R.string.msg_validation_code_can_not_none);
                        break;
                    }
                }

                // Both codes and the current type go back to the caller. The string "code" key
                // here differs in type from the int EXTRA_CODE used at launch.
                Intent intent = new Intent();
                intent.putExtra("code", messageCode);
                intent.putExtra("gacode", googleCode);
                intent.putExtra("type", currentVerifyType);
                // The remaining resend seconds let a caller resume the countdown. For example,
                // confirming with 42 seconds left returns 42, and after the countdown finishes
                // this is -1.
                intent.putExtra(EXTRA_COUNT_TIME, resendCountdown);
                intent.putExtra(EXTRA_VERIFY_CODE_ERROR, verifyCodeError);
                setResult(RESULT_OK, intent);
                UiUtils.hideSoftInput(this, mMessageCodeInput);
                finish();
                break;
            case R.id.get_message_code:
                sendCode(0);
                break;
        }
    }

    // type 0 requests an SMS code, 1 a voice code
    private void sendCode(final int type) {
        // The request type defaults to "transfer", becomes "login_verify" for login codes, and an
        // explicit sms_type extra overrides both.
        String emailSmsType = "transfer";
        if (Result.isLoginVerifyCode(verifyCode)) {
            emailSmsType = "login_verify";
        }
        if (!UiUtils.isEmpty(smsType)) {
            emailSmsType = smsType;
        }
        // Routing is checked in order: by phone when neither email nor access code was given,
        // otherwise by email, and only then by the access code.
        if (UiUtils.isEmpty(email) && UiUtils.isEmpty(weixinAccessCode)) {
            GetPhoneCodeTask.execute(type, area, phoneNumber, emailSmsType, new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
                @Override
                public void onTaskFinished(int code, String message, GetPhoneCodeTask.SmsCodeDao bean) {
                    // The three callbacks behave the same way. On success they record verifyWay
                    // and codeSent, then start the countdown that matches the request type. On
                    // failure they append the server message to the failure toast.
                    if (Result.isSuccess(code)) {
                        if (bean != null) {
                            verifyWay = bean.getVerifyWay();
                        }
                        codeSent = true;
                        if (type == 0) {
                            UiUtils.showToast(VerifyCodeActivity.this, R.string.msg_send_code_success);
                            // Because codeSent is now true, this countdown always starts from 60
                            // regardless of the launch countTime.
                            startResendCountdown();
                        } else if (type == 1) {
                            startVoiceCountdown();
                        }
                    } else {
                        UiUtils.showToastText(VerifyCodeActivity.this, getString(R.string.msg_send_code_failed) + message);
                    }
                }
            }, null);
        } else if (!UiUtils.isEmpty(email)) {
            GetPhoneCodeTask.executeEmail(email, emailSmsType, new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
                @Override
                public void onTaskFinished(int code, String message, GetPhoneCodeTask.SmsCodeDao bean) {
                    if (Result.isSuccess(code)) {
                        if (bean != null) {
                            verifyWay = bean.getVerifyWay();
                        }
                        codeSent = true;
                        if (type == 0) {
                            UiUtils.showToast(VerifyCodeActivity.this, R.string.msg_send_code_success);
                            startResendCountdown();
                        } else if (type == 1) {
                            startVoiceCountdown();
                        }
                    } else {
                        UiUtils.showToastText(VerifyCodeActivity.this, getString(R.string.msg_send_code_failed) + message);
                    }
                }
            }, null);
        } else {
            GetPhoneCodeTask.executeWxAccessCode(weixinAccessCode, emailSmsType, new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
                @Override
                public void onTaskFinished(int code, String message, GetPhoneCodeTask.SmsCodeDao bean) {
                    if (Result.isSuccess(code)) {
                        if (bean != null) {
                            verifyWay = bean.getVerifyWay();
                        }
                        codeSent = true;
                        if (type == 0) {
                            UiUtils.showToast(VerifyCodeActivity.this, R.string.msg_send_code_success);
                            startResendCountdown();
                        } else if (type == 1) {
                            startVoiceCountdown();
                        }
                    } else {

                        UiUtils.showToastText(VerifyCodeActivity.this, getString(R.string.msg_send_code_failed) + message);
                    }
                }
            }, null);
        }
    }

    private void startVoiceCountdown() {
        // Message 2 starts the voice tick chain at once. handleMessage then reposts it every
        // second until the count runs out.
        voiceCountdown = 60;
        messageHandler.sendEmptyMessage(2);
    }

    private void startResendCountdown() {
        // Example: launched with verifyCodeError true and countTime 25, the first countdown starts
        // at 25. After any successful send it resets to 60.
        if (verifyCodeError && !codeSent) {
            resendCountdown = countTime;
        } else {
            resendCountdown = 60;
        }
        messageHandler.sendEmptyMessage(1);
    }

    // what 1 ticks the resend countdown, what 2 the voice code countdown
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Post-decrement compares before subtracting. Starting at 60, the first tick shows
                // 59, then ticks show down to 0 one second apart. The tick that finds 0 ends the
                // chain, leaving -1.
                if (resendCountdown-- > 0) {
                    mGetMessageCode.setEnabled(false);
                    mGetMessageCode.setTextColor(getResources().getColor(UiUtils.getAttrResourceId(this, R.attr.text_twelfth)));
                    mGetMessageCode.setText(getResources().getString(R.string.resend) + "(" + resendCountdown + ")");
                    Message nextMsg = messageHandler.obtainMessage();
                    nextMsg.what = 1;
                    messageHandler.sendMessageDelayed(nextMsg, 1000);
                } else {
                    mGetMessageCode.setEnabled(true);
                    mGetMessageCode.setTextColor(getResources().getColor(UiUtils.getAttrResourceId(VerifyCodeActivity.this, R.attr.text_light_blue)));
                    mGetMessageCode.setText(R.string.resend);
                    resendFinished = true;
                    // The voice link is offered only in message or both-code mode, and only when
                    // the server reported verifyWay 1.
                    if ((currentVerifyType == 0 || currentVerifyType == 3) && verifyWay == 1) {
                        mGetVoice.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                // Same post-decrement pattern as the resend tick. From 60, the formatted tip shows
                // 59 down to 0 before the link is re-enabled.
                if (voiceCountdown-- > 0) {
                    mGetVoice.setEnabled(false);
                    mGetVoice.setText(String.format(getResources().getString(R.string.get_voice_code__format_tip), voiceCountdown));
                    mGetVoice.setTextColor(getResources().getColor(UiUtils.getAttrResourceId(this, R.attr.text_twelfth)));
                    Message nextMsg = messageHandler.obtainMessage();
                    nextMsg.what = 2;
                    messageHandler.sendMessageDelayed(nextMsg, 1000);
                } else {
                    mGetVoice.setEnabled(true);
                    mGetVoice.setText(R.string.get_voice_code_tip);
                    // Forced visible here, so a voice countdown that finishes always leaves the
                    // link available again, whatever the current type.
                    mGetVoice.setVisibility(View.VISIBLE);
                    mGetVoice.setTextColor(getResources().getColor(UiUtils.getAttrResourceId(VerifyCodeActivity.this, R.attr.text_light_blue)));
                }
                break;
        }
    }
}
