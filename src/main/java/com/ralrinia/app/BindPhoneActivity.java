/*
 * Screen that binds a phone number to the account: the user picks a country code, requests an SMS
 * or voice verification code, then submits phone plus code through BindPhoneRequest. The country
 * code comes from a saved value at start-up or from CountrySelectActivity through request code
 * 300, and is kept in countryCode for every request. A successful SMS request starts a 60-step
 * countdown on mSendCode, driven by ActivityHandler messages, and its response decides whether the
 * voice button appears once that countdown ends. The voice button runs its own countdown after a
 * confirm dialog. A changed phone number, noticed when the code field's change callback fires,
 * hides the voice button again.
 */
package com.ralrinia.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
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
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.request.BindPhoneRequest;
import com.ralrinia.app.protocol.request.SendCodeRequest;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.CountryCodeUtils;
import com.ralrinia.app.util.UiUtils;

import java.lang.ref.WeakReference;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements EditTextChangeListener {
    /**
     * Set from voiceStatus in the SMS send response. It is read when the code countdown ends, to
     * show or hide mGetVoiceBtn, and in onEditTextChanged.
     */
    private boolean voiceEnabled = false;
    @Bind(R.id.next)
    TextView mNext;
    @Bind(R.id.phone)
    ClearableEditText mPhone;
    @Bind(R.id.code)
    ClearableEditText mCode;
    @Bind(R.id.send_code)
    TextView mSendCode;
    @Bind(R.id.country_code)
    TextView mPhoneArea;
    @Bind(R.id.get_voice)
    TextView mGetVoiceBtn;

    /**
     * Seconds left on the SMS resend countdown, decremented by each message with what 1 in
     * ActivityHandler.
     */
    private int codeCountdown;
    /**
     * Seconds left on the voice countdown, decremented by each message with what 2.
     */
    private int voiceCountdown;

    /**
     * Drives both countdowns. It is created at construction, so it is tied to the looper of the
     * thread that builds the activity.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    /**
     * Null until loadSavedPhone finds a saved code or the country picker returns one; sent
     * unchanged as the nation code in every request.
     */
    private String countryCode;
    /**
     * Request code matched by the first branch of onActivityResult, so any result arriving with
     * request code 0 takes that branch.
     */
    public static int requestCodeBind = 0;

    /**
     * Launches the screen expecting a result: RESULT_OK is set only on a successful bind from the
     * next button, and RESULT_CANCELED on back or home.
     */
    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two branches: requestCodeBind submits a bind, and 300 is the country picker started from
        // onCountryCodeClick. Other codes, non-OK results and null data do nothing.
        if (requestCode == requestCodeBind && resultCode == RESULT_OK && data != null) {
            // The "code" extra goes as the first argument to BindPhoneRequest, the slot the next
            // button fills with the verification code, while the typed phone number goes third.
            String phone = data.getStringExtra("code");

            String nationCode = countryCode;
            String code = mPhone.getText().toString();
            // Checked untrimmed here, so whitespace-only input passes this test, unlike the next
            // button, which trims first.
            if (UiUtils.isEmpty(code)) {
                UiUtils.showToast(this, getString(R.string.msg_phone_number_can_not_be_empty));
                return;
            }
            BindPhoneRequest.execute(phone, nationCode, code, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int status, String message, ResultDao resultDao) {
                    handleResult(status, message, resultDao);
                }

                private void handleResult(int result, String msg, ResultDao resultData) {
                    if (Result.isFail(result)) {
                        UiUtils.showToast(BindPhoneActivity.this, getString(R.string.bind_phone_fail) + msg);
                    } else {
                        UiUtils.showToast(BindPhoneActivity.this, R.string.bind_phone_success);
                        finish();
                    }
                }
            }, this);
        } else if (requestCode == 300 && resultCode == RESULT_OK && data != null) {
            // countryCode is assigned before the emptiness check, so an empty normalized value
            // still replaces the previous code. Only the label update and the focus change are
            // skipped.
            countryCode = data.getStringExtra("code");
            countryCode = CountryCodeUtils.normalize(countryCode);
            if (!UiUtils.isEmpty(countryCode)) {
                mPhoneArea.setText("+" + countryCode);
                mPhone.requestFocus();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        UiUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and setListeners below depends on these fields.
        ButterKnife.bind(this);
        // Keeps the soft keyboard closed on entry even though loadSavedPhone may move focus to the
        // phone field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        UiUtils.initToolbar(this, R.string.title_activity_replace_bind, true);
        UiUtils.setToolbarSubtitle(this, "");

        // Called before loadSavedPhone, which normalizes the saved code through CountryCodeUtils.
        CountryCodeUtils.load();

        loadSavedPhone();
        setListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is handled here; every other item goes to the superclass.
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                UiUtils.hideKeyboard(this);
                setResult(RESULT_CANCELED);
                finish();
                handled = true;
                break;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * When a saved code exists, shows it with a "+" prefix, focuses the phone field and stores the
     * normalized form in countryCode; otherwise countryCode is left as it was.
     */
    private void loadSavedPhone() {
        String code = UiUtils.getSavedCountryCode();
        if (!UiUtils.isEmpty(code)) {
            mPhoneArea.setText("+" + CountryCodeUtils.normalize(code));
            mPhone.requestFocus();
            countryCode = CountryCodeUtils.normalize(code);
        }
    }

    /**
     * Invoked through the debounced listener in the view binder. It opens the picker with request
     * code 300, which onActivityResult matches.
     */
    @OnClick(R.id.country_code)
    protected void onCountryCodeClick(View view) {
        CountrySelectActivity.startForResult(this, 300);
    }

    /**
     * Must run after ButterKnife.bind. Only mCode gets the text-change callback, so
     * onEditTextChanged fires for the code field, and there it compares the phone text with the
     * last value seen.
     */
    private void setListeners() {
        mCode.setIEditTextChangeListener(this);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nationCode = countryCode;
                // Both fields are trimmed before the empty checks, so whitespace-only input is
                // rejected. The phone is checked first, so its message is shown when both are
                // empty.
                String code = mPhone.getText().toString().trim();
                String verifyCode = mCode.getText().toString().trim();
                if (UiUtils.isEmpty(code)) {
                    UiUtils.showToast(BindPhoneActivity.this, getString(R.string.msg_phone_number_can_not_be_empty));
                    return;
                } else if (UiUtils.isEmpty(verifyCode)) {
                    UiUtils.showToast(BindPhoneActivity.this, getString(R.string.hint_input_code));
                    return;
                }

                // Arguments are the verification code, the nation code and the phone number, with
                // the activity passed last.
                BindPhoneRequest.execute(verifyCode, nationCode, code, new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int status, String message, ResultDao resultDao) {
                        handleResult(status, message, resultDao);
                    }

                    private void handleResult(int result, String msg, ResultDao resultData) {
                        if (Result.isFail(result)) {
                            UiUtils.showToast(BindPhoneActivity.this, getString(R.string.bind_phone_fail) + msg);
                        } else {
                            UiUtils.showToast(BindPhoneActivity.this, R.string.bind_phone_success);
                            // Setting RESULT_OK before finish lets a caller of startForResult see
                            // that the bind succeeded. On failure the screen stays open and the
                            // server message is appended to the toast.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }, BindPhoneActivity.this);
            }
        });

        mSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nationCode = countryCode;
                String phone = mPhone.getText().toString();
                if (UiUtils.isEmpty(phone)) {
                    UiUtils.showToast(BindPhoneActivity.this, R.string.msg_phone_number_can_not_none);
                    return;
                }
                // Focus moves to the code field before the request returns, ready for the SMS
                // code.
                mCode.requestFocus();
                // The first argument is "0" here and "1" on the voice path. The phone is trimmed
                // for the request, although the empty check used the raw text.
                SendCodeRequest.execute("0", nationCode, phone.trim(), new OnTaskFinishedListener<SendCodeRequest.SendCodeResponse>() {
                    @Override
                    public void onTaskFinished(int status, String message, SendCodeRequest.SendCodeResponse sendCodeResponse) {
                        handleResult(status, message, sendCodeResponse);
                    }

                    private void handleResult(int result, String msg, SendCodeRequest.SendCodeResponse response) {
                        if (Result.isFail(result)) {
                            UiUtils.showToast(BindPhoneActivity.this, getString(R.string.msg_send_code_failed) + msg);
                        } else {
                            UiUtils.showToast(BindPhoneActivity.this, R.string.msg_send_code_success);
                            // Each success restarts the count from 60, and the button is
                            // re-enabled only when the countdown reaches its end.
                            startCodeCountdown();
                            // Stored now but applied only when the code countdown finishes, where
                            // it makes the voice button visible or gone.
                            if (response.voiceStatus == 1) {
                                voiceEnabled = true;
                            } else {
                                voiceEnabled = false;
                            }
                        }
                    }
                }, BindPhoneActivity.this);
            }
        });
        // Validates the phone, then asks for confirmation in a dialog; only on confirm does it
        // send the voice request and, on success, start the voice countdown.
        mGetVoiceBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                String nationCode = countryCode;
                String phone = mPhone.getText().toString();
                if (UiUtils.isEmpty(phone)) {
                    UiUtils.showToast(BindPhoneActivity.this, R.string.msg_phone_number_can_not_none);
                    return;
                }
                mCode.requestFocus();

                // Takes the last four characters for the dialog text. For "13812345678" (length
                // 11) the start is 7, giving "5678"; with four or fewer characters the start
                // equals the length, giving an empty string.
                String last4Number = phone.substring(
                        (phone.length() - 4) > 0 ? (phone.length() - 4) : phone.length());
                BKDialogManager.showDialog(BindPhoneActivity.this, "",
                        String.format(getResources().getString(R.string.tip_send_voice_to_target_phone), last4Number),
                        new String[]{getResources().getString(R.string.confirm), getResources().getString(R.string.cancel)},
                        new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // nationCode and phone were captured when the button was
                                        // clicked, so the request uses those values, not edits
                                        // made while the dialog was showing.
                                        SendCodeRequest.execute("1", nationCode, phone.trim()
                                                , new OnTaskFinishedListener<SendCodeRequest.SendCodeResponse>() {
                                                    @Override
                                                    public void onTaskFinished(int status, String message, SendCodeRequest.SendCodeResponse sendCodeResponse) {
                                                        handleResult(status, message, sendCodeResponse);
                                                    }

                                                    private void handleResult(int result, String msg, SendCodeRequest.SendCodeResponse response) {
                                                        if (Result.isFail(result)) {
                                                            UiUtils.showToast(BindPhoneActivity.this, getString(R.string.msg_send_code_failed) + msg);
                                                        } else {
                                                            UiUtils.showToast(BindPhoneActivity.this, R.string.msg_send_code_success);
                                                            // Only success starts the voice countdown; a failure
                                                            // leaves the button enabled for another try.
                                                            startVoiceCountdown();
                                                        }
                                                    }
                                                }, BindPhoneActivity.this);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }
                        },
                        R.color.blue, UiUtils.getAttrResId(BindPhoneActivity.this, R.attr.text_normal));


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view named by the simple class name on every resume, not only after
        // creation.
        Analytics.onEvent(this, Analytics.PAGE_VIEW, this.getClass().getSimpleName());
    }

    /**
     * Holds the activity through a WeakReference so queued countdown messages do not keep it
     * reachable. Once the activity is gone, messages are dropped and the chain of delayed ticks
     * stops.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<BindPhoneActivity> activityRef;

        public ActivityHandler(BindPhoneActivity activity) {
            this.activityRef = new WeakReference<BindPhoneActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindPhoneActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Post-decrement: a count of 60 passes and shows 59, and so on down to
                        // showing 0. The next tick sees 0, fails the test, leaves the count at -1
                        // and resets the button, about 60 seconds after the first tick, since each
                        // tick reposts itself one second later.
                        if (activity.codeCountdown-- > 0) {
                            activity.mSendCode.setEnabled(false);
                            activity.mSendCode.setTextColor(activity.getResources().getColor(R.color.color_T12));
                            activity.mSendCode.setText(String.format(
                                    activity.getResources().getString(R.string.seconds_later_resend),
                                    String.valueOf(activity.codeCountdown)));
                            Message message = this.obtainMessage();
                            message.what = 1;
                            this.sendMessageDelayed(message, 1000L);
                        } else {
                            activity.mSendCode.setEnabled(true);
                            activity.mSendCode.setText(R.string.resend);
                            activity.mSendCode.setTextColor(activity.getResources().getColor(R.color.color_T8));
                            // The voice option appears only after the SMS countdown ends, and only
                            // if the last send response enabled it.
                            if (activity.voiceEnabled) {
                                activity.mGetVoiceBtn.setVisibility(View.VISIBLE);
                            } else {
                                activity.mGetVoiceBtn.setVisibility(View.GONE);
                            }

                        }
                        break;
                    case 2:
                        // The same post-decrement countdown as case 1, for the voice button; here
                        // the count is passed to the format string as an int, not a String.
                        if (activity.voiceCountdown-- > 0) {
                            activity.mGetVoiceBtn.setEnabled(false);
                            activity.mGetVoiceBtn.setText(String.format(
                                    activity.getResources().getString(R.string.get_voice_code__format_tip),
                                    activity.voiceCountdown));
                            activity.mGetVoiceBtn.setTextColor(activity.getResources().getColor(UiUtils.getAttrResId(activity, R.attr.text_twelfth)));
                            Message message = this.obtainMessage();
                            message.what = 2;
                            this.sendMessageDelayed(message, 1000L);
                        } else {
                            activity.mGetVoiceBtn.setEnabled(true);
                            activity.mGetVoiceBtn.setText(R.string.get_voice_code_tip);
                            activity.mGetVoiceBtn.setTextColor(activity.getResources().getColor(R.color.color_T8));

                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sends the first tick at once; the handler schedules every later tick itself.
     */
    private void startCodeCountdown() {
        codeCountdown = 60;
        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);
    }

    private void startVoiceCountdown() {
        voiceCountdown = 60;
        Message message = handler.obtainMessage();
        message.what = 2;
        handler.sendMessage(message);
    }

    /**
     * On each finger-down, asks UiUtils.shouldHideKeyboard about the focused view (null when
     * nothing has focus) and hides the keyboard if told to. The event still goes to super, so the
     * touch reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (UiUtils.shouldHideKeyboard(v, ev)) {
                UiUtils.hideKeyboard(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Phone text as of the last onEditTextChanged call. It starts empty, so the first call with a
     * non-empty phone counts as a change.
     */
    private String lastPhone = "";

    @Override
    public void onEditTextChanged(boolean hasFocus) {
        if (UiUtils.isEmpty(mPhone.getText().toString()) || UiUtils.isEmpty(mCode.getText().toString())) {
            mNext.setBackgroundResource(UiUtils.getAttrResId(this, R.attr.shape_btn_unclick));
        } else {
            mNext.setBackgroundResource(R.drawable.shape_btn_clickable);
        }
        //首先判断当时是否开启了语音, 再判断语音按钮是否处于可见状态
        // 再判断,手机号是否有改变,如果没有改变就不隐藏
        if (!lastPhone.equals(mPhone.getText().toString()) && voiceEnabled && mGetVoiceBtn.getVisibility() == View.VISIBLE) {
            mGetVoiceBtn.setVisibility(View.GONE);
        }
        // Updated on every call so the next call compares against the current number.
        lastPhone = mPhone.getText().toString();
    }


}
