/*
 * Binds a phone number to the account: the user picks a dial code, asks for an SMS code (or later
 * a voice code) and submits the phone and code. Each successful code request starts a 60-second
 * countdown. MyHandler runs it with self-reposting messages (what 1 for SMS, what 2 for voice)
 * that change the activity's counters and buttons. Submitting goes through BindPhoneTask; a
 * two-factor reply opens a verification dialog whose result is kept in mVerifyDao and resent by
 * simulating a tap on the next button. The caller receives RESULT_OK after a bind, or
 * RESULT_CANCELED when the user backs out.
 */
package com.ralrinia.app.main.my;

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

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.account.BindPhoneTask;
import com.ralrinia.app.protocol.btckan.GetUserVerifyCodeTaskV3;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Country;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;

import java.lang.ref.WeakReference;

/**
 * 绑定手机号
 *
 */

public class BindPhoneActivity extends BaseActivity implements IEditTextChangeListener {

    private ClearableEditText mCode;
    private TextView mSendCode, mNext;
    private ClearableEditText mPhone;
    private TextView mPhoneArea;
    private TextView mGetVoiceBtn;
    //重新获取短信验证码倒计时
    private int mCounter;
    //获取语音验证码倒计时
    private int mVoiceCounter;
    /**
     * Set from the verify way in the SMS send reply; read when the SMS countdown ends and in
     * textChange to show or hide the voice button.
     */
    private boolean mCanShowVoice = false;
    /**
     * Dial code digits without the plus sign, set by initView or the country picker. It stays null
     * when no phone country is found, so the send buttons open the picker instead of sending.
     */
    private String countryCode;
    /**
     * The handler holds the activity only weakly, so delayed countdown messages do not keep a
     * finished activity in memory.
     */
    private MyHandler mHandler = new MyHandler(this);

    //记录上次输入的手机号码
    private String lastPhone = "";
    /**
     * Two-factor verification sent with BindPhoneTask; null on the first attempt, set by the
     * dialog callback and cleared on each new two-factor reply and on dialog dismissal.
     */
    private VerifyDao mVerifyDao;

    /**
     * The caller gets RESULT_OK after a successful bind, or RESULT_CANCELED from the home button
     * or back.
     */
    public static void startActivityForResultFromActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BindPhoneActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CODE_SELECT_COUNTRY is the request code passed to CountrySelectActivity in onCreate.
        if (requestCode == CountrySelectActivity.CODE_SELECT_COUNTRY && resultCode == RESULT_OK) {
            if (data != null) {
                // countryCode is overwritten even when the lookup is empty; the label and focus
                // change only for a non-empty dial code.
                countryCode = Country.getDialCode(data.getStringExtra("code"));
                if (!Misc.isEmptyOrNull(countryCode)) {
                    mPhoneArea.setText("+" + countryCode);
                    mPhone.requestFocus();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Misc.setActivitySecure(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        mCode = (ClearableEditText) findViewById(R.id.code);
        mSendCode = (TextView) findViewById(R.id.send_code);
        mNext = (TextView) findViewById(R.id.next);
        mPhone = (ClearableEditText) findViewById(R.id.phone);
        mPhoneArea = (TextView) findViewById(R.id.country_code);
        mGetVoiceBtn = (TextView) findViewById(R.id.get_voice);
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Misc.initToolbar(this, R.string.bind_phone, true);
        Misc.setToolbarTitle(this, "");
        Country.refreshCountry();
        initView();
        initEvent();
        // The picker's answer comes back through onActivityResult under the same request code.
        mPhoneArea.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                CountrySelectActivity.startActivityForResult(BindPhoneActivity.this, CountrySelectActivity.CODE_SELECT_COUNTRY);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Hides the keyboard before finishing so it does not linger over the previous screen.
        int texId = item.getItemId();
        if (texId == android.R.id.home) {
            Misc.hideKeyboard(this);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, so back always reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void initView() {
        // Preselects the dial code from the device's phone country when one is known; otherwise
        // the label keeps its layout text and countryCode stays null.
        String cc = Misc.getPhoneCountryCode();
        if (!Misc.isEmptyOrNull(cc)) {
            mPhoneArea.setText("+" + Country.getDialCode(cc));
            mPhone.requestFocus();
            countryCode = Country.getDialCode(cc);
        }
    }

    private void initEvent() {
        mCode.setIEditTextChangeListener(this);
        // Checks only that the trimmed phone and code are non-empty; the dial code is not checked
        // here and is passed as is.
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String areaCode = countryCode;
                String phone = mPhone.getText().toString().trim();
                String smsCode = mCode.getText().toString().trim();
                if (Misc.isEmptyOrNull(phone)) {
                    Misc.showToast(BindPhoneActivity.this, getString(R.string.msg_phone_number_can_not_be_empty));
                    return;
                }
                if (Misc.isEmptyOrNull(smsCode)) {
                    Misc.showToast(BindPhoneActivity.this, getString(R.string.security_hint_input_code));
                    return;
                }
                // mVerifyDao is null on a first submit and carries the dialog's verification on
                // the resubmit triggered from the dialog callback.
                BindPhoneTask.execute(smsCode, areaCode, phone, mVerifyDao, new OnTaskFinishedListener<ResultDao>() {

                    @Override
                    public void onTaskFinished(int resultCode, String message, ResultDao task) {
                        // On a two-factor reply the old verification is dropped, the required
                        // factors are parsed from the error data JSON, and the user is asked to
                        // verify before a retry.
                        if (Result.isTFACode(resultCode)) {
                            mVerifyDao = null;
                            if (task == null) return;
                            String jsonStr = task.getErrorDataJson();
                            TFADao dao = TFADao.getTFADaoFromJson(jsonStr);

                            new VerifyCodeDialog1.Builder()
                                    .setContext(BindPhoneActivity.this)
                                    .setCallback(new VerifyCodeDialog1.OnVerifyCodeCallback() {
                                        @Override
                                        public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
                                            // Only a non-null dialog result with a non-zero result
                                            // code is stored and resubmitted; performClick reruns
                                            // the same validation and BindPhoneTask call with
                                            // mVerifyDao filled in.
                                            if (resultDao != null
                                                    && resultDao.getResultCode() != 0) {
                                                mVerifyDao = resultDao.getVerifyDao();
                                                mNext.performClick();
                                            }
                                        }
                                    })
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            // Discards any stored verification once the dialog
                                            // closes, so it is not reused by a later submit.
                                            if (mVerifyDao != null) {
                                                mVerifyDao = null;
                                            }
                                        }
                                    })
                                    .setTFADao(dao)
                                    .setLoginScope(true)
                                    .build()
                                    .show();
                            return;
                        } else if (Result.isFail(resultCode)) {
                            Misc.showToast(BindPhoneActivity.this, message);
                        } else {
                            //绑定成功
                            Misc.showToast(BindPhoneActivity.this, R.string.bind_phone_success);
                            // RESULT_OK tells a caller that used
                            // startActivityForResultFromActivity that the phone is now bound.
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
                if (mPhone.getText() == null) return;
                String phone = mPhone.getText().toString();
                // The full number is "00", then the dial code, then the untrimmed local number;
                // for example, dial code 44 and phone 7700 give 00447700.
                String fullPhone = "00" + countryCode + phone;
                if (Misc.isEmptyOrNull(phone)) {
                    Misc.showToast(BindPhoneActivity.this, R.string.msg_phone_number_can_not_none);
                    return;
                }
                // With no dial code chosen, the picker opens instead of a code being sent.
                if (Misc.isEmptyOrNull(countryCode)) {
                    CountrySelectActivity.startActivityForResult(BindPhoneActivity.this, CountrySelectActivity.CODE_SELECT_COUNTRY);
                    return;
                }
                mCode.requestFocus();
                // The first argument is 0 here and 1 in the voice path below.
                GetUserVerifyCodeTaskV3.execute(0, "phone",
                        "bind_phone", "", fullPhone, new OnTaskFinishedListener<GetUserVerifyCodeTaskV3.SmsCodeDao>() {

                            @Override
                            public void onTaskFinished(int resultCode, String message, GetUserVerifyCodeTaskV3.SmsCodeDao task) {
                                if (Result.isFail(resultCode)) {
                                    Misc.showToast(BindPhoneActivity.this, message);
                                } else {
                                    Misc.showToast(BindPhoneActivity.this, R.string.msg_send_code_success);
                                    // Starts the 60-second countdown that disables the send
                                    // button.
                                    resetSmsCountDown();
                                    // A verify way of 1 lets the voice button appear when the SMS
                                    // countdown ends; any other reply, or a null one, keeps it
                                    // hidden.
                                    if (task != null && task.getVerifyWay() == 1) {
                                        mCanShowVoice = true;
                                    } else {
                                        mCanShowVoice = false;
                                    }
                                }
                            }
                        }, BindPhoneActivity.this
                );
            }
        });
        mGetVoiceBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String areaCode = countryCode;
                // Captured as final so the confirm callback sends the number seen at tap time;
                // countryCode is read later, when the confirm button is pressed.
                final String phone = mPhone.getText().toString();

                if (Misc.isEmptyOrNull(phone)) {
                    Misc.showToast(BindPhoneActivity.this, R.string.msg_phone_number_can_not_none);
                    return;
                }
                if (Misc.isEmptyOrNull(countryCode)) {
                    CountrySelectActivity.startActivityForResult(BindPhoneActivity.this, CountrySelectActivity.CODE_SELECT_COUNTRY);
                    return;
                }

                mCode.requestFocus();

                Object[] args = new Object[1];
                int phoneLength = phone.length();
                // Shows only the last four digits in the prompt: "13800138000" (length 11) gives
                // "8000". A number of four or fewer characters gives an empty string, because
                // substring(length) returns "".
                args[0] = phone.substring(phoneLength - 4 > 0 ? phoneLength - 4 : phoneLength);
                // Asks for confirmation; the first button sends a voice code and the second only
                // closes the dialog.
                BKDialogManager.showBKDialog(BindPhoneActivity.this,
                        "",
                        String.format(getResources().getString(R.string.tip_send_voice_to_target_phone), args),
                        new String[]{getResources().getString(R.string.public_sure),
                                getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        GetUserVerifyCodeTaskV3.execute(1, "phone",
                                                "bind_phone", "", "00" + countryCode + phone,
                                                new OnTaskFinishedListener<GetUserVerifyCodeTaskV3.SmsCodeDao>() {
                                                    @Override
                                                    public void onTaskFinished(int resultCode, String message, GetUserVerifyCodeTaskV3.SmsCodeDao task) {
                                                        if (Result.isFail(resultCode)) {
                                                            Misc.showToast(BindPhoneActivity.this, getString(R.string.msg_send_code_failed) + message);
                                                        } else {
                                                            Misc.showToast(BindPhoneActivity.this, R.string.msg_send_code_success);
                                                            // Starts the voice countdown, which disables the
                                                            // voice button for 60 seconds.
                                                            resetVoiceCountDown();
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
                        R.color.blue
                        , Misc.getThemeResource(BindPhoneActivity.this, R.attr.text_normal)
                );
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen view each time the activity comes to the front.
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.BIND_PHONE, getClass().getSimpleName());
    }

    /**
     * Sets the counter and posts the first tick at once; MyHandler then decrements it and reposts
     * itself every second.
     */
    private void resetSmsCountDown() {
        mCounter = 60;
        Message message = mHandler.obtainMessage();
        message.what = 1;
        mHandler.sendMessage(message);
    }

    /**
     * Same as the SMS countdown but with its own counter and message code 2, so both countdowns
     * can run together.
     */
    private void resetVoiceCountDown() {
        mVoiceCounter = 60;
        Message message = mHandler.obtainMessage();
        message.what = 2;
        mHandler.sendMessage(message);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside the focused field the keyboard is hidden, and the event is still
        // dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (Misc.isShouldHideKeyboard(v, ev)) {
                Misc.hideKeyboard(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public void textChange(boolean isOnTextChange) {
        if (!Misc.isEmptyOrNull(mPhone.getText().toString()) && !Misc.isEmptyOrNull(mCode.getText().toString())) {
            mNext.setBackgroundResource(R.drawable.shape_btn_clickable);
        } else {
            mNext.setBackgroundResource(Misc.getThemeResource(this, R.attr.shape_btn_unclick));
        }
        // A changed phone number hides a visible voice button; it reappears only when an SMS
        // countdown for that number ends.
        if (!lastPhone.equals(mPhone.getText().toString()) && mCanShowVoice && mGetVoiceBtn.getVisibility() == View.VISIBLE) {
            mGetVoiceBtn.setVisibility(View.GONE);
        }
        lastPhone = mPhone.getText().toString();
    }


    /**
     * Runs both countdowns on the main thread by reposting delayed messages to itself; message
     * codes 1 and 2 select the SMS or voice countdown.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BindPhoneActivity> activityWeakReference;

        public MyHandler(BindPhoneActivity Activity) {
            activityWeakReference = new WeakReference<>(Activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindPhoneActivity Activity = activityWeakReference.get();
            if (Activity == null) {
                return;
            }
            if (msg.what == 1) {
                // Post-decrement: from 60 the first tick shows 59 and the tick at counter 1 shows
                // 0. At counter 0 the test fails, leaving -1, and the button is re-enabled about
                // 60 seconds after the start.
                if (Activity.mCounter-- > 0) {
                    Activity.mSendCode.setEnabled(false);
                    Activity.mSendCode.setTextColor(Activity.getResources().getColor(R.color.color_T12));
                    Activity.mSendCode.setText(String.format(
                            Activity.getResources().getString(R.string.seconds_later_resend),
                            String.valueOf(Activity.mCounter)));
                    Message scanMsg = obtainMessage();
                    scanMsg.what = 1;
                    sendMessageDelayed(scanMsg, 1000);
                } else {
                    Activity.mSendCode.setEnabled(true);
                    Activity.mSendCode.setText(R.string.public_resend);
                    Activity.mSendCode.setTextColor(Activity.getResources().getColor(R.color.color_T8));
                    // The voice option is offered only after the SMS wait has run out and the send
                    // reply allowed it.
                    if (Activity.mCanShowVoice) {
                        Activity.mGetVoiceBtn.setVisibility(View.VISIBLE);
                    } else {
                        Activity.mGetVoiceBtn.setVisibility(View.GONE);
                    }
                }
            } else if (msg.what == 2) {
                // Same post-decrement countdown as the SMS branch; the remaining seconds are
                // passed as an int to the format string.
                if (Activity.mVoiceCounter-- > 0) {
                    Activity.mGetVoiceBtn.setEnabled(false);
                    Activity.mGetVoiceBtn.setText(String.format(Activity.getResources().getString(R.string.security_get_voice_code_format_tip), Activity.mVoiceCounter));
                    Activity.mGetVoiceBtn.setTextColor(Activity.getResources().getColor(Misc.getThemeResource(Activity, R.attr.text_twelfth)));
                    Message scanMsg = obtainMessage();
                    scanMsg.what = 2;
                    sendMessageDelayed(scanMsg, 1000);
                } else {
                    Activity.mGetVoiceBtn.setEnabled(true);
                    Activity.mGetVoiceBtn.setText(R.string.security_get_voice_code_tip);
                    Activity.mGetVoiceBtn.setTextColor(Activity.getResources().getColor(R.color.color_T8));
                }
            }

        }
    }
}
