/*
 * Sets or changes the password using a code sent to the user's phone. Requesting an SMS code
 * starts a 60-second countdown driven by CountdownHandler. When the reply's verify way equals
 * TYPE_VOICE_CODE, a voice-code link appears once that countdown ends; confirming it requests a
 * voice code, which has its own countdown. Submit validates the code and both password fields,
 * calls SetPasswordByPhoneCodeTask and returns RESULT_OK on success. The countdown counters live
 * in activity fields, which the handler reads and updates through a weak reference.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.EditTextChangeListener;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.SetPasswordByPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.lang.ref.WeakReference;

public class SetOrModifyPasswordActivity extends BaseActivity implements
        View.OnFocusChangeListener, EditTextChangeListener {

    @Bind(R.id.phone_number)
    TextView phoneNumberTextView;
    @Bind(R.id.code_input_edittext)
    ClearableEditText codeInputEdittext;
    @Bind(R.id.get_codes_textview)
    TextView getCodesTextview;
    @Bind(R.id.new_pwd_edit)
    ClearableEditText newPwdEdit;
    @Bind(R.id.again_pwd_edit)
    ClearableEditText againPwdEdit;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.big_title)
    TextView mBigTitle;


    // 倒计时
    private int codeCountdown, voiceCountdown;
    @Bind(R.id.get_voice)
    TextView mGetVoice;
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.line3)
    View line3;

    /**
     * Countdown ticks are posted on this handler. Message 1 drives the SMS-code countdown and
     * message 2 the voice-code countdown, so both can run at once.
     */
    private Handler countdownHandler = new CountdownHandler(this);
    private String areaCode;
    private String phone;

    public static final int TYPE_VOICE_CODE = 1;
    public static final int TYPE_SMS_CODE = 2;
    /**
     * Chooses the title and button label in setupViews, and defaults to TYPE_SMS_CODE when the
     * intent carries no type.
     */
    private int type = TYPE_SMS_CODE;

    public static final int MODE_SET = 1;
    public static final int MODE_MODIFY = 2;
    /**
     * Set from each successful SMS-code reply and read only when the SMS countdown ends, to show
     * or hide the voice-code link.
     */
    private boolean voiceAvailable = false;


    public static void start(Context context, int type, String areaCode, String phone) {
        Intent intent = new Intent(context, SetOrModifyPasswordActivity.class);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Puts the same extras as start, but the caller receives RESULT_OK in onActivityResult once
     * the password is saved.
     */
    public static void startForResult(Activity activity, int type, String areaCode, String phone,
                                      int requestCode) {
        Intent intent = new Intent(activity, SetOrModifyPasswordActivity.class);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UiUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if (intent != null) {
            areaCode = intent.getStringExtra("areaCode");
            phone = intent.getStringExtra("phone");
            type = intent.getIntExtra("type", TYPE_SMS_CODE);
        }
        setContentView(R.layout.activity_set_or_modify_password);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, "", true);
        UiUtils.setTitleText(this, "");
        setupViews();
    }

    private void setupViews() {
        // TYPE_SMS_CODE shows the modify title and label. Any other type value, such as
        // TYPE_VOICE_CODE, shows the set title and the complete label.
        if (type == TYPE_SMS_CODE) {
            mBigTitle.setText(R.string.title_activity_modify_password);
            submit.setText(R.string.modify);
        } else {
            mBigTitle.setText(R.string.title_activity_set_password);
            submit.setText(R.string.complete);
        }

        codeInputEdittext.setOnFocusChangeListener(this);
        newPwdEdit.setOnFocusChangeListener(this);
        againPwdEdit.setOnFocusChangeListener(this);

        // Keeps what follows the last asterisk of the masked phone, so 12****34 gives 34. With no
        // asterisk, lastIndexOf returns -1 and +1 makes it 0, so the whole number is kept.
        final String lastDigits = phone.substring(phone.lastIndexOf("*") + 1);

        phoneNumberTextView.setText(String.format(getResources().getString(
                R.string.tip_send_sms_to_target_phone), lastDigits));

        newPwdEdit.setIEditTextChangeListener(this);
        againPwdEdit.setIEditTextChangeListener(this);
        codeInputEdittext.setIEditTextChangeListener(this);

        mGetVoice.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // No voice code is offered unless both the area code and phone are present.
                if (UiUtils.isEmpty(areaCode) || UiUtils.isEmpty(phone)) {
                    return;
                }

                // The listener array is in the same order as the label array. The first listener
                // dismisses and requests a voice code for the same area code and phone; the second
                // only dismisses.
                BKDialogManager.a(SetOrModifyPasswordActivity.this, "",
                        String.format(getResources().getString(R.string.tip_send_voice_to_target_phone), lastDigits), new String[]{getResources().getString(R.string.confirm), getResources().getString(R.string.cancel)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                sendCodeByType(TYPE_VOICE_CODE, areaCode, phone);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }}, R.color.blue, UiUtils.getAttrResId(SetOrModifyPasswordActivity.this, R.attr.text_normal)
                );
            }
        });
    }

    private void sendCodeByType(int type, String areaCode, String phone) {
        // The type argument is passed through to GetPhoneCodeTask. A success starts only the voice
        // countdown and leaves the SMS countdown untouched; a failure shows the server message.
        GetPhoneCodeTask.execute(type, areaCode, phone, "set_password", new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object result) {
                GetPhoneCodeTask.SmsCodeDao dao = (GetPhoneCodeTask.SmsCodeDao) result;
                handleSendCodeResult(resultCode, message, dao);

            }

            private void handleSendCodeResult(int resultCode, String message, GetPhoneCodeTask.SmsCodeDao dao) {
                // Replies that arrive after the activity has begun finishing are ignored, so no
                // views of a closing screen are updated.
                if (isFinishing()) {
                    return;
                }
                if (Result.isSuccess(resultCode)) {
                    startVoiceCountdown();
                } else {
                    UiUtils.showToast(SetOrModifyPasswordActivity.this, message);
                }
            }
        }, null);
    }

    @OnClick(R.id.submit)
    public void setOrModifyPassword() {
        // Only the code is trimmed; passwords are compared exactly as typed. The checks run in the
        // order code, format, match, and focus moves to the first field that fails.
        String smsCode = codeInputEdittext.getText().toString().trim();
        // check sms code
        if (UiUtils.isEmpty(smsCode)) {
            UiUtils.showToastRes(this, R.string.msg_verify_code_can_not_empty);
            codeInputEdittext.requestFocus();
            return;
        }
        // check password
        String password = newPwdEdit.getText().toString();
        if (!UiUtils.isValidPassword(password, this)) {
            newPwdEdit.requestFocus();
            return;
        }

        // check again password
        String againPassword = againPwdEdit.getText().toString();
        if (!password.equals(againPassword)) {
            UiUtils.showToastRes(this, R.string.msg_two_password_not_match);
            againPwdEdit.requestFocus();
            return;
        }

        // On success the session is marked as having a password, and RESULT_OK is set before
        // finish so a startForResult caller sees it. Failures leave the inputs as they are, so the
        // user can retry.
        SetPasswordByPhoneCodeTask.execute(smsCode, password, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object result) {
                if (isFinishing()) {
                    return;
                }
                if (Result.isSuccess(resultCode)) {
                    UiUtils.showToastRes(SetOrModifyPasswordActivity.this, R.string.msg_success);
                    AppSession.getInstance().setHasPassword(true);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    UiUtils.showToast(SetOrModifyPasswordActivity.this, message);
                }
            }
        }, null);
    }

    @OnClick(R.id.get_codes_textview)
    public void sendSmsCode() {
        requestSmsCode();
    }

    private void requestSmsCode() {
        // Nothing is sent when the intent lacked an area code or phone.
        if (UiUtils.isEmpty(areaCode) || UiUtils.isEmpty(phone)) {
            return;
        }
        GetPhoneCodeTask.execute(areaCode, phone, "set_password", new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int resultCode, String message, Object result) {
                GetPhoneCodeTask.SmsCodeDao dao = (GetPhoneCodeTask.SmsCodeDao) result;
                handleSmsCodeResult(resultCode, message, dao);
            }

            private void handleSmsCodeResult(int resultCode, String message,
                                             GetPhoneCodeTask.SmsCodeDao data) {
                if (isFinishing()) {
                    return;
                }
                if (Result.isSuccess(resultCode)) {
                    startCodeCountdown();
                    // Each successful reply overwrites voiceAvailable, so the most recent reply
                    // decides whether the voice link appears when the countdown ends.
                    if (data.getVerifyWay() == TYPE_VOICE_CODE) {
                        voiceAvailable = true;
                    } else {
                        voiceAvailable = false;
                    }
                } else {
                    UiUtils.showToastDuration(SetOrModifyPasswordActivity.this, message, 0);
                }
            }
        }, null);
    }

    /**
     * Resets the shared counter to 60 and posts the first tick at once; the handler then reposts
     * itself every second. The label reads 59 at the first tick and 0 about 59 seconds later. The
     * tick after that re-enables resending, about 60 seconds after the first.
     */
    private void startCodeCountdown() {
        codeCountdown = 60;
        Message msg = countdownHandler.obtainMessage();
        msg.what = 1;
        countdownHandler.sendMessage(msg);
    }

    /**
     * Uses the same scheme for the voice link, with message 2 and its own counter, so the SMS
     * countdown is not affected.
     */
    private void startVoiceCountdown() {
        voiceCountdown = 60;
        Message msg = countdownHandler.obtainMessage();
        msg.what = 2;
        countdownHandler.sendMessage(msg);
    }


    @Override
    public void onTextChanged(boolean hasText) {
        if (UiUtils.isEmpty(newPwdEdit.getText().toString()) || UiUtils.isEmpty(againPwdEdit.getText().toString()) || UiUtils.isEmpty(codeInputEdittext.getText().toString())) {
            submit.setBackgroundResource(UiUtils.getAttrResId(SetOrModifyPasswordActivity.this, R.attr.shape_btn_unclick));
            return;
        }
        submit.setBackgroundResource(R.drawable.shape_btn_clickable);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Maps each input to the underline drawn beneath it. Views other than the three inputs
        // leave targetView null and are ignored.
        View targetView = null;
        switch (v.getId()) {
            case R.id.code_input_edittext:
                targetView = line1;
                break;
            case R.id.new_pwd_edit:
                targetView = line2;
                break;
            case R.id.again_pwd_edit:
                targetView = line3;
                break;
            default:
                break;
        }
        if (null != targetView) {
            if (hasFocus) {
                // A focused field gets a blue underline; on losing focus, the color is taken from
                // the theme's divider_up attribute.
                targetView.setBackgroundColor(getResources().getColor(R.color.blue));
            } else {
                targetView.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(SetOrModifyPasswordActivity.this, R.attr.divider_up)));
            }
        }


    }

    /**
     * Static, with a weak reference, so queued delayed ticks do not keep the activity reachable.
     * Once the activity has been collected, get returns null, the message is dropped and the chain
     * of reposts stops.
     */
    private static class CountdownHandler extends Handler {
        private final WeakReference<SetOrModifyPasswordActivity> activityRef;

        public CountdownHandler(SetOrModifyPasswordActivity activity) {
            activityRef = new WeakReference<SetOrModifyPasswordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SetOrModifyPasswordActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // 短信验证码倒计时
                    if (activity.codeCountdown-- > 0) {
                        activity.getCodesTextview.setEnabled(false);
                        // show the remaining seconds before resend is allowed
                        activity.getCodesTextview.setTextColor(activity.getResources().getColor(R.color.color_T12));
                        String countdown = String
                                .format(activity.getResources().getString(
                                        R.string.seconds_later_resend), String
                                        .valueOf(activity.codeCountdown));
                        activity.getCodesTextview.setText(countdown);
                        // Reposting itself one second later keeps the countdown running; without
                        // it, the label would stop at its first value.
                        Message msgMore = obtainMessage();
                        msgMore.what = 1;
                        sendMessageDelayed(msgMore, 1000);
                    } else {
                        // countdown finished, sms code can be resent
                        activity.getCodesTextview.setEnabled(true);
                        activity.getCodesTextview.setText(R.string.resend);
                        activity.getCodesTextview.setTextColor(activity.getResources().getColor(R.color.color_T8));
                        // The voice link is revealed only here, after the SMS countdown ends, and
                        // only if the last SMS reply allowed voice.
                        if (activity.voiceAvailable) {
                            activity.mGetVoice.setVisibility(View.VISIBLE);
                        } else {
                            activity.mGetVoice.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2:
                    //语音验证码倒计时
                    if (activity.voiceCountdown-- > 0) {
                        activity.mGetVoice.setEnabled(false);
                        activity.mGetVoice.setText(String.format(activity.getResources().getString(
                                R.string.get_voice_code__format_tip), activity.voiceCountdown));
                        activity.mGetVoice.setTextColor(activity.getResources().getColor(UiUtils.getAttrResId(activity, R.attr.text_twelfth)));
                        Message msgMore = obtainMessage();
                        msgMore.what = 2;
                        sendMessageDelayed(msgMore, 1000);
                    } else {
                        // countdown finished, voice code can be requested again
                        activity.mGetVoice.setEnabled(true);
                        // Re-enabled with its default label, so another voice code can be
                        // requested.
                        activity.mGetVoice.setText(R.string.get_voice_code_tip);
                        activity.mGetVoice.setTextColor(activity.getResources().getColor(R.color.color_T8));
                    }
                    break;
            }
        }
    }
}
