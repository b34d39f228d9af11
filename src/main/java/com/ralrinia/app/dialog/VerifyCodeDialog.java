/*
 * Shows a bottom-sheet dialog that gathers SMS, voice, email and authenticator verification codes
 * and hands them to a callback. Builder collects the settings, and the private constructor copies
 * them. onCreate inflates and binds the views, reads the area code, phone and email from Config,
 * then calls initViews. initViews uses bizType to choose the visible input blocks and fills
 * inputFields, and a shared TextWatcher enables confirm only while all of those fields have text.
 * The send buttons call the code tasks; on success each task starts a 60-second countdown. That
 * countdown runs through BKHandler messages handled in handleMessage, and dismiss clears any that
 * are still pending.
 */
package com.ralrinia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.Config;
import com.ralrinia.app.main.my.SecuritySettingsActivity;
import com.ralrinia.app.protocol.btckan.GetEmailCodeTask;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.UiUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-sheet dialog that collects one or more verification codes. Which inputs are shown, and
 * which must be filled before confirm is enabled, depend on bizType as classified by Result.
 * Results go to the VerifyCallback.
 */
public class VerifyCodeDialog extends Dialog implements IHandlerable {
    /**
     * Message ids for the three independent countdowns; each tick in handleMessage reposts the
     * same id until its counter runs out.
     */
    public static final int MSG_SMS_COUNTDOWN = 1;
    public static final int MSG_VOICE_COUNTDOWN = 2;
    private Context context;
    /**
     * Seconds left on the SMS resend button; set to 60 by startSmsCountdown and decremented once
     * per tick.
     */
    private int smsCountdown;
    private int voiceCountdown;
    /**
     * Delivery option reported by the phone-code task; a value of 1 makes the voice button
     * reappear when the SMS countdown ends.
     */
    private int smsVerifyWay;
    private final int bizType;
    private boolean initialized = false;
    private String areaCode;
    private String phone;
    private String email;
    /**
     * Numeric code picked by the initViews branch that matches bizType and reported as verifyWay
     * on confirm; it stays 0 when no branch matches.
     */
    private int verifyType;
    /**
     * Operation name sent with code requests; when empty, the email and phone requests fall back
     * to different default names.
     */
    private final String action;
    /**
     * Shows the change-verification-way row and switches email requests to the transfer endpoint,
     * which is not given the profile email.
     */
    private final boolean transfer;
    /**
     * When set, initViews starts the matching countdowns straight away; it only starts the timers
     * and sends no code request itself.
     */
    private final boolean autoSend;
    /**
     * Created in initViews; the countdown starters and dismiss all post to or clear it.
     */
    private BKHandler handler;
    private VerifyCallback callback;
    private int emailCountdown;
    public static final int MSG_EMAIL_COUNTDOWN = 3;

    @Bind(R.id.paste)
    TextView paste;
    @Bind(R.id.cancel)
    TextView mCancel;
    @Bind(R.id.user_email)
    TextView mUserEmail;
    @Bind(R.id.user_phone)
    TextView mUserPhone;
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
    @Bind(R.id.get_voice)
    TextView mGetVoice;
    @Bind(R.id.line)
    View mLine;
    @Bind(R.id.layout_email_verify)
    ViewGroup mLayoutEmailVerify;
    @Bind(R.id.email_code_input)
    ClearableEditText mEmailCodeInput;
    @Bind(R.id.get_email_code)
    TextView mGetEmailCode;
    @Bind(R.id.email_verify_tip)
    TextView mEmailVerifyTip;
    @Bind(R.id.layout_change_verify_way)
    ViewGroup mLayoutChangeVerifyWay;
    @Bind(R.id.change_verify_way)
    TextView mChangeVerifyWay;

    /**
     * Inputs that must be non-empty before confirm is enabled; initViews fills this list once,
     * according to bizType.
     */
    private final List<ClearableEditText> inputFields = new ArrayList<>();
    private final DialogInterface.OnDismissListener dismissListener;

    /**
     * Each edit in any required field recomputes whether confirm is enabled from the whole list,
     * not just from the field that changed.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
            mConfirm.setEnabled(isInputValid());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Returns false as soon as any required field is blank after trimming. Example: with the
     * Google code "123456" and an SMS field holding only spaces, the result is false. With an
     * empty list it returns true.
     */
    private boolean isInputValid() {

        for (ClearableEditText inputField : inputFields) {
            boolean invalid = UiUtils.isEmpty(inputField.getText().toString().trim());
            if (invalid) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reachable only through Builder.build. It uses the bottom-sheet style and copies every
     * builder setting; bizType, action, transfer and autoSend are final after this point.
     */
    private VerifyCodeDialog(VerifyCodeDialog.Builder builder) {
        super(builder.context, R.style.BK_BottomSheetDialog);
        context = builder.context;
        callback = builder.callback;
        bizType = builder.bizType;
        action = builder.action;
        dismissListener = builder.dismissListener;
        transfer = builder.transfer;
        autoSend = builder.autoSend;
    }

    /**
     * Fluent settings for the dialog; anything not set keeps its Java default (null, 0 or false)
     * when build runs.
     */
    public static class Builder {
        private Context context;
        private VerifyCallback callback;
        private int bizType;
        public String action;
        public boolean transfer;
        private DialogInterface.OnDismissListener dismissListener;
        public boolean autoSend;

        public VerifyCodeDialog build() {
            return new VerifyCodeDialog(this);
        }

        public Builder setAutoSend(boolean autoSend) {
            this.autoSend = autoSend;
            return this;
        }

        public Builder setCallback(VerifyCallback validateCallback) {
            callback = validateCallback;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBizType(int bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setTransfer(boolean transfer) {
            this.transfer = transfer;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;

            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }
    }

    /**
     * Result handed to the callback: resultCode 0 means cancelled and -1 means confirmed, and
     * verifyWay carries the dialog's verifyType.
     */
    public static class VerifyResult {
        public String smsCode;
        public String googleCode;
        public String emailCode;
        public int bizType;
        public int resultCode;
        public int verifyWay = 0;

        public String getEmailCode() {
            return emailCode;
        }

        public int getBizType() {
            return bizType;
        }

        public String getGoogleCode() {
            return googleCode;
        }

        public int getResultCode() {
            return resultCode;
        }

        public String getSmsCode() {
            return smsCode;
        }

        public int getVerifyWay() {
            return verifyWay;
        }

        public void setEmailCode(String emailCode) {
            this.emailCode = emailCode;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public void setGoogleCode(String googleCode) {
            this.googleCode = googleCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setSmsCode(String smsCode) {
            this.smsCode = smsCode;
        }

        public void setVerifyWay(int verifyWay) {
            this.verifyWay = verifyWay;
        }
    }

    public interface VerifyCallback {
        void onVerifyResult(VerifyResult result);
    }

    /**
     * Chooses the request by transfer: the transfer call omits the email, while the normal call
     * sends the profile email. On success either path shows a toast and starts the email
     * countdown; on failure the task's error text is appended to the failure message.
     */
    private void sendEmailCode() {

        String operation = UiUtils.isEmpty(action) ? "signture_verify" : action;
        if (transfer) {
            GetEmailCodeTask.executeForTransfer(operation, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int resultStatus, String error, Object data) {
                    if (Result.isSuccess(resultStatus)) {
                        UiUtils.showToast(context, R.string.msg_send_code_success);
                        startEmailCountdown();
                    } else {
                        UiUtils.showErrorMessage(context, context.getResources().getString(R.string.msg_send_code_failed) + error);
                    }
                }
            }, null);
        } else {
            GetEmailCodeTask.execute(email, operation, new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int resultStatus, String error, Object data) {
                    if (Result.isSuccess(resultStatus)) {
                        UiUtils.showToast(context, R.string.msg_send_code_success);
                        startEmailCountdown();
                    } else {
                        UiUtils.showErrorMessage(context, context.getResources().getString(R.string.msg_send_code_failed) + error);
                    }
                }
            }, null);
        }
    }

    // type 0 requests an SMS code, type 1 a voice call
    private void sendSmsCode(final int type) {
        String operation = UiUtils.isEmpty(action) ? "transfer" : action;
        GetPhoneCodeTask.execute(type, areaCode, phone, operation, new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
            @Override
            public void onTaskFinished(int resultStatus, String error, GetPhoneCodeTask.SmsCodeDao data) {
                if (Result.isSuccess(resultStatus)) {
                    // A missing payload leaves the earlier smsVerifyWay in place, so the voice
                    // option keeps its previous state.
                    if (data != null) {
                        smsVerifyWay = data.getVerifyWay();
                    }
                    // An SMS request shows a toast and runs the SMS countdown, while a voice
                    // request only runs the voice countdown.
                    if (type == 0) {
                        UiUtils.showToast(context, R.string.msg_send_code_success);
                        startSmsCountdown();
                    } else if (type == 1) {
                        startVoiceCountdown();
                    }
                } else {
                    UiUtils.showErrorMessage(context, context.getResources().getString(R.string.msg_send_code_failed) + error);
                }
            }
        }, null);
    }


    /**
     * Must run after binding and after the profile values are loaded, since it writes email and
     * phone into the views and relies on the bound fields.
     */
    private void initViews() {

        mUserEmail.setText(email);
        mUserPhone.setText(phone);
        // Created before the bizType branches, because autoSend countdowns post to it straight
        // away.
        handler = new BKHandler(this);
        // Hidden by default; only the branches that include an email code show it again.
        mEmailVerifyTip.setVisibility(View.GONE);
        mLayoutChangeVerifyWay.setVisibility(transfer ? View.VISIBLE : View.GONE);

        mGetEmailCode.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                sendEmailCode();
            }
        });
        mGetMessageCode.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                sendSmsCode(0);
            }
        });
        // The Result checks run in order and the first match wins. If none match, layout
        // visibility is left as inflated, inputFields stays empty and verifyType stays 0.
        if (Result.isOnlyNeedSMSCode(bizType)) {
            mLayoutMessageVerify.setVisibility(View.VISIBLE);
            mLayoutGoogleVerify.setVisibility(View.GONE);
            mLayoutEmailVerify.setVisibility(View.GONE);

            inputFields.add(mMessageCodeInput);
            verifyType = 0;
            if (autoSend) {
                startSmsCountdown();
            }
        } else if (Result.isOnlyNeedEmailCode(bizType)) {
            mLayoutMessageVerify.setVisibility(View.GONE);
            mLayoutGoogleVerify.setVisibility(View.GONE);
            mLayoutEmailVerify.setVisibility(View.VISIBLE);
            mEmailVerifyTip.setVisibility(View.VISIBLE);
            inputFields.add(mEmailCodeInput);
            verifyType = 5;

            if (autoSend) {
                startEmailCountdown();
            }
        } else if (Result.isOnlyNeedGACode(bizType)) {
            mLayoutMessageVerify.setVisibility(View.GONE);
            mLayoutGoogleVerify.setVisibility(View.VISIBLE);
            mLayoutEmailVerify.setVisibility(View.GONE);

            inputFields.add(mGoogleCodeInput);
            verifyType = 2;
        } else if (Result.isNeedGASMSCode(bizType)) {
            mLayoutMessageVerify.setVisibility(View.VISIBLE);
            mLayoutGoogleVerify.setVisibility(View.VISIBLE);
            mLayoutEmailVerify.setVisibility(View.GONE);

            inputFields.add(mGoogleCodeInput);
            inputFields.add(mMessageCodeInput);
            verifyType = 3;
            if (autoSend) {
                startSmsCountdown();
            }
        } else if (Result.isNeedSmsEmailCode(bizType)) {
            mLayoutMessageVerify.setVisibility(View.VISIBLE);
            mLayoutGoogleVerify.setVisibility(View.GONE);
            mLayoutEmailVerify.setVisibility(View.VISIBLE);
            mEmailVerifyTip.setVisibility(View.VISIBLE);

            inputFields.add(mEmailCodeInput);
            inputFields.add(mMessageCodeInput);
            verifyType = 6;
            if (autoSend) {
                startSmsCountdown();
                startEmailCountdown();
            }
        } else if (Result.isNeedGAEmailCode(bizType)) {
            mLayoutMessageVerify.setVisibility(View.GONE);
            mLayoutGoogleVerify.setVisibility(View.VISIBLE);
            mLayoutEmailVerify.setVisibility(View.VISIBLE);
            mEmailVerifyTip.setVisibility(View.VISIBLE);

            inputFields.add(mEmailCodeInput);
            inputFields.add(mGoogleCodeInput);
            verifyType = 7;
            if (autoSend) {
                startEmailCountdown();
            }
        } else if (Result.isNeedGAEmailSMSCode(bizType)) {
            mLayoutMessageVerify.setVisibility(View.VISIBLE);
            mLayoutGoogleVerify.setVisibility(View.VISIBLE);
            mLayoutEmailVerify.setVisibility(View.VISIBLE);
            mEmailVerifyTip.setVisibility(View.VISIBLE);

            inputFields.add(mEmailCodeInput);
            inputFields.add(mMessageCodeInput);
            inputFields.add(mGoogleCodeInput);
            verifyType = 8;
            if (autoSend) {
                startSmsCountdown();
                startEmailCountdown();
            }
        }

        // The watcher goes only on required fields, so typing in an input this bizType does not
        // require never changes confirm.
        for (ClearableEditText inputField : inputFields) {
            inputField.addTextChangedListener(inputWatcher);
        }


        paste.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Paste always fills the authenticator code input, whichever blocks are visible.
                mGoogleCodeInput.setText(UiUtils.getClipboardText(context));
            }
        });

        mGetVoice.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Takes the last four characters when the number is longer than four. For example,
                // "13812345678" gives "5678". A number of four characters or fewer gives
                // substring(length), which is "", so the generic title is used.
                String phoneEnd = UiUtils.isEmpty(phone) ? "" : phone.substring(phone.length() - 4 > 0 ? phone.length() - 4 : phone.length());
                BKDialogManager.showBKDialog(context, "",
                        UiUtils.isEmpty(phoneEnd) ? context.getResources().getString(R.string.security_code_verify_message_title) :
                                String.format(context.getResources().getString(R.string.tip_send_voice_to_target_phone), phoneEnd), new String[]{
                                context.getResources().getString(R.string.public_sure),
                                context.getResources().getString(R.string.public_cancel)
                        }, new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The voice request is sent only after the user accepts
                                        // the confirmation that names the phone ending.
                                        sendSmsCode(1);
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }
                        }, R.color.blue, UiUtils.getAttrResId(context, R.attr.text_normal));
            }
        });

        mChangeVerifyWay.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Opens security settings and then dismisses this dialog, which also fires the
                // dismiss listener from the builder.
                SecuritySettingsActivity.startActivity(context);
                dismiss();
            }
        });

    }


    /**
     * Posts the first tick with no delay, so the button changes at once: the counter moves from 60
     * to 59 and the label shows 59.
     */
    private void startSmsCountdown() {
        smsCountdown = 60;
        handler.sendEmptyMessage(MSG_SMS_COUNTDOWN);
    }

    private void startEmailCountdown() {
        emailCountdown = 60;
        handler.sendEmptyMessage(MSG_EMAIL_COUNTDOWN);
    }

    private void startVoiceCountdown() {
        voiceCountdown = 60;
        handler.sendEmptyMessage(MSG_VOICE_COUNTDOWN);
    }

    /**
     * Removing pending messages stops countdown ticks that would otherwise keep reposting and
     * updating views after the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Misc.hideSoftInputKeyboard(context, mMessageCodeInput);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        // Each case checks the counter before decrementing it. Starting at 60, the ticks show 59
        // down to 0, one second apart. On the next tick the check 0 > 0 fails, the counter becomes
        // -1 and the button is restored, about 60 seconds after start.
        switch (msg.what) {

            case MSG_SMS_COUNTDOWN:
                if (smsCountdown-- > 0) {
                    mGetMessageCode.setEnabled(false);
                    mGetMessageCode.setTextColor(context.getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_twelfth)));
                    mGetMessageCode.setText(String.format(context.getResources().getString(R.string.seconds_later_resend), String.valueOf(smsCountdown)));
                    Message msg_ = handler.obtainMessage();
                    msg_.what = MSG_SMS_COUNTDOWN;
                    handler.sendMessageDelayed(msg_, 1000);
                    // While the SMS timer runs, the voice button and divider stay hidden; at the
                    // end they return only if the server reported smsVerifyWay 1.
                    mGetVoice.setVisibility(View.GONE);
                    mLine.setVisibility(View.GONE);

                } else {
                    mGetMessageCode.setEnabled(true);
                    mGetMessageCode.setTextColor(context.getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_light_blue)));
                    mGetMessageCode.setText(R.string.public_sms);
                    if (smsVerifyWay == 1) {
                        mGetVoice.setVisibility(View.VISIBLE);
                        mLine.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case MSG_VOICE_COUNTDOWN:
                if (voiceCountdown-- > 0) {
                    mGetVoice.setEnabled(false);
                    mGetVoice.setTextColor(context.getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_twelfth)));
                    mGetVoice.setText(String.format(context.getResources().getString(R.string.seconds_later_resend), String.valueOf(voiceCountdown)));
                    Message msg_ = handler.obtainMessage();
                    msg_.what = MSG_VOICE_COUNTDOWN;
                    handler.sendMessageDelayed(msg_, 1000);
                    // A running voice countdown hides the SMS button and divider. When it ends,
                    // both come back unconditionally.
                    mGetMessageCode.setVisibility(View.GONE);
                    mLine.setVisibility(View.GONE);
                } else {
                    mGetVoice.setEnabled(true);
                    mGetVoice.setText(R.string.public_voice);
                    mGetMessageCode.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                    mGetVoice.setTextColor(context.getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_light_blue)));
                }
                break;
            case MSG_EMAIL_COUNTDOWN:
                if (emailCountdown-- > 0) {
                    mGetEmailCode.setEnabled(false);
                    mGetEmailCode.setTextColor(context.getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_twelfth)));
                    mGetEmailCode.setText(String.format(context.getResources().getString(R.string.seconds_later_resend), String.valueOf(emailCountdown)));
                    Message msg_ = handler.obtainMessage();
                    msg_.what = MSG_EMAIL_COUNTDOWN;
                    handler.sendMessageDelayed(msg_, 1000);
                } else {
                    mGetEmailCode.setEnabled(true);
                    mGetEmailCode.setTextColor(context.getResources().getColor(UiUtils.getAttrResId(context, R.attr.text_light_blue)));
                    // The email button resets to the generic send label, unlike the SMS button,
                    // which resets to the SMS label.
                    mGetEmailCode.setText(R.string.public_send);
                }
                break;

        }

    }


    /**
     * The order matters: binding needs the inflated layout, and initViews needs both the bound
     * views and the profile values read here. The dialog is made non-cancelable, so back presses
     * and outside taps do not close it; the cancel button is the only way to exit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify_code);
        ButterKnife.bind(this);

        areaCode = Config.getInstance().getUserProfileArea();
        phone = Config.getInstance().getUserProfilePhone();
        email = Config.getInstance().getUserProfileEmail();
        setCancelable(false);
        setOnDismissListener(dismissListener);
        initViews();
    }

    /**
     * Window attributes are applied after super.show, when the window exists, to stretch the
     * dialog across the full width at the bottom. A page-view event is sent on every show.
     */
    @Override
    public void show() {
        super.show();
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams param = win.getAttributes();
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
            param.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(param);
        }
        BKSensorsManager.sendEvent(BKSensorsManager.VERIFICATION_PAGE_VIEW);
    }


    /**
     * Replaces the callback passed through the builder; onViewClicked reads whichever callback is
     * current.
     */
    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }

    /**
     * Cancel reports resultCode 0 and then dismisses. Confirm reports the codes with -1 but does
     * not dismiss, so the dialog stays open unless the callback closes it. Both paths skip
     * reporting when no callback is set.
     */
    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (callback != null) {
                    VerifyResult result = new VerifyResult();
                    result.setResultCode(0);
                    callback.onVerifyResult(result);
                }
                dismiss();
                break;
            case R.id.confirm:
                // All three inputs are read untrimmed, including those hidden for this bizType,
                // unlike isInputValid, which trims.
                String smsCode = mMessageCodeInput.getText().toString();
                String googleCode = mGoogleCodeInput.getText().toString();
                String emailCode = mEmailCodeInput.getText().toString();
                if (callback != null) {
                    VerifyResult result = new VerifyResult();
                    result.setSmsCode(smsCode);
                    result.setGoogleCode(googleCode);
                    result.setEmailCode(emailCode);
                    result.setBizType(bizType);
                    result.setVerifyWay(verifyType);
                    result.setResultCode(-1);
                    callback.onVerifyResult(result);
                }
                break;
        }
    }

}
