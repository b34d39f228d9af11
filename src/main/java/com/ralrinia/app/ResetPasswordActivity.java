/*
 * Screen for resetting a forgotten password in one of two modes: an email-or-phone field that uses
 * a fixed area code, or a phone field with a selectable area code. The user asks for a
 * verification code by email, SMS or, once the server allows it, a voice call, then submits the
 * code and a new password. The reset click handler picks the phone or email reset task from the
 * mode and the account text. inputType holds the current mode and steers getAccount, getAreaCode,
 * onInputChanged and the click handlers. Countdowns run on a Handler that re-posts itself each
 * second and re-enables the buttons at zero.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.EditTextChangeListener;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.tasks.VerifyCodeTask;
import com.ralrinia.app.protocol.btckan.GetEmailCodeTask;
import com.ralrinia.app.protocol.btckan.ResetPasswordByEmailTask;
import com.ralrinia.app.protocol.btckan.ResetPasswordTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.AccessType;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.CountryCodeUtils;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.ThemeHelper;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Comparator;

/**
 * Serves as the focus listener and text-change listener for all four input fields, and as a
 * comparator of country entries.
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnFocusChangeListener, EditTextChangeListener,
        Comparator<CountryCodeUtils> {
    @Bind(R.id.left_btn)
    IconTextView leftBtn;//返回
    @Bind(R.id.country_code)
    TextView mAreaCode;
    @Bind(R.id.phone_input_edittext)
    ClearableEditText phoneInputEdittext;//手机号输入
    @Bind(R.id.email_or_phone_input_edittext)
    ClearableEditText emailOrPhoneInputEdittext;//邮箱或手机号输入
    @Bind(R.id.pwd_input_edittext)
    ClearableEditText pwdInputEdittext;//密码输入
    @Bind(R.id.code_input_edittext)
    ClearableEditText codeInputEdittext;//验证码输入
    @Bind(R.id.get_codes_textview)
    TextView getCodesTextview;//验证码获取
    @Bind(R.id.reset_pwd)
    TextView resetPwd;//重设密码
    @Bind(R.id.phone_input_area)
    LinearLayout phoneInputArea;//手机号输入区
    @Bind(R.id.change_to_phone_type)
    TextView changeToPhoneType;//手机找回
    @Bind(R.id.change_to_both_type)
    TextView changeToBothType;//邮箱找回
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.line3)
    View line3;
    @Bind(R.id.get_voice)
    TextView mGetVoice;

    /**
     * inputType holds one of these two values, and setInputType is the only method that writes it.
     * TYPE_BOTH means the email-or-phone field is shown.
     */
    private static final int TYPE_PHONE = 1;
    private static final int TYPE_BOTH = 2;
    private static final String BTCKAN_SP = "btckan";
    /**
     * Seconds left on the code button's countdown. startEmailCountdown sets it to 60 and the
     * handler decrements it, for SMS codes as well as email codes.
     */
    private int emailCountdown;
    /**
     * Seconds left before the voice code button can be pressed again.
     */
    private int voiceCountdown;
    private int inputType;
    /**
     * A label holding only this prefix counts as no area code in every area-code check.
     */
    static String AREA_CODE_PREFIX = "+";
    /**
     * Set by the last successful SMS request. When the code countdown ends, it decides whether the
     * voice button is shown.
     */
    private boolean voiceCodeAvailable = false;

    public static void start(Context context){
        context.startActivity(new Intent(context,ResetPasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before
        // setInputType and initListeners, because both touch the bound views.
        setContentView(R.layout.activity_reset_password);
        ThemeHelper.apply(this);
        // Resizing keeps the fields above the soft keyboard, and the keyboard stays hidden until a
        // field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ButterKnife.bind(this);
        getSharedPreferences(BTCKAN_SP, MODE_PRIVATE);
        CountryCodeUtils.init();
        // The screen starts in TYPE_BOTH, so the email-or-phone field is shown first.
        setInputType(TYPE_BOTH);
        initListeners();
    }

    private View.OnTouchListener createHideKeyboardListener(final NestedScrollView scrollView) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UiUtils.hideKeyboard(ResetPasswordActivity.this, scrollView);
                // Returning false lets the touch still reach the scroll view and its children
                // after the keyboard is hidden.
                return false;
            }
        };
    }

    private void initListeners() {
        // The activity receives focus and text events from all four fields, so onFocusChange and
        // onInputChanged tell them apart by view id or by mode.
        phoneInputEdittext.setOnFocusChangeListener(this);
        emailOrPhoneInputEdittext.setOnFocusChangeListener(this);
        pwdInputEdittext.setOnFocusChangeListener(this);
        codeInputEdittext.setOnFocusChangeListener(this);
        phoneInputEdittext.setIEditTextChangeListener(this);
        emailOrPhoneInputEdittext.setIEditTextChangeListener(this);
        pwdInputEdittext.setIEditTextChangeListener(this);
        codeInputEdittext.setIEditTextChangeListener(this);

        changeToBothType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInputType(TYPE_BOTH);
            }
        });

        changeToPhoneType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInputType(TYPE_PHONE);
            }
        });

        getCodesTextview.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // In TYPE_BOTH the text decides the channel. Text that UiUtils.isEmail accepts
                // gets an email code; anything else is sent as a phone number with the fixed area
                // code.
                switch (inputType) {
                    case TYPE_PHONE:
                        sendPhoneCode();
                        break;
                    case TYPE_BOTH:
                        if (UiUtils.isEmail(emailOrPhoneInputEdittext.getText().toString().trim())) {
                            sendEmailCode();
                        } else {
                            sendPhoneCode();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        resetPwd.setOnClickListener(resetPasswordClickListener);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAreaCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 300 is the request code that onActivityResult matches when reading the chosen
                // country.
                CountrySelectActivity.startForResult(ResetPasswordActivity.this, 300);
            }
        });

        mGetVoice.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Runs the same area-code and account checks as sendPhoneCode, but the request
                // goes out only after the user confirms the dialog.
                final String areaCode = getAreaCode();
                if (UiUtils.isEmpty(areaCode) || areaCode.trim().equals(AREA_CODE_PREFIX)) {
                    UiUtils.showToast(ResetPasswordActivity.this, R.string.msg_area_code_can_not_be_empty);
                    return;
                }
                final String phone = getAccount();
                if (UiUtils.isEmpty(phone)) {
                    UiUtils.showToast(ResetPasswordActivity.this, R.string.msg_phone_number_can_not_be_empty);
                } else {
                    // Shows only the last four characters. For 13800001234 (length 11) this is
                    // substring(7), giving 1234; a number of four characters or fewer gives an
                    // empty string.
                    String showPhone = phone.substring((phone.length() - 4)>0?(phone.length() - 4):phone.length());
                    BKDialogManager.showDialog(ResetPasswordActivity.this,
                            "", String.format(getResources().getString(R.string.tip_send_voice_to_target_phone), showPhone),
                            new String[] { getResources().getString(R.string.confirm),
                                    getResources().getString(R.string.cancel) },
                            new DialogInterface.OnClickListener[] {
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // The voice button is not disabled here. The voice
                                            // countdown disables it once the server accepts, and a
                                            // failure calls setGetVoiceEnabled(true).
                                            requestVoiceCode(1, areaCode, phone);
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    } },
                            R.color.blue, UiUtils.getThemeResourceId(ResetPasswordActivity.this, R.attr.text_normal));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the country picker's request code is handled. A cancelled pick, missing data or an
        // empty normalized code leaves the label unchanged.
        switch (requestCode) {
            case 300:
                if (RESULT_OK == resultCode && data != null) {
                    String code = CountryCodeUtils.normalizeCode(data.getStringExtra("code"));
                    if (!UiUtils.isEmpty(code)) {
                        mAreaCode.setText(AREA_CODE_PREFIX + code);
                        // Moves focus to the phone field so the number can be typed next.
                        phoneInputEdittext.requestFocus();
                    }
                }
                break;
        }
    }

    /**
     * Shows the shared email-or-phone field, hides the phone block, and offers the link to phone
     * mode.
     */
    private void showEmailMode() {
        emailOrPhoneInputEdittext.setVisibility(View.VISIBLE);
        changeToPhoneType.setVisibility(View.VISIBLE);
        changeToBothType.setVisibility(View.GONE);
        phoneInputArea.setVisibility(View.GONE);
    }

    private void showPhoneMode() {
        emailOrPhoneInputEdittext.setVisibility(View.GONE);
        changeToPhoneType.setVisibility(View.GONE);
        changeToBothType.setVisibility(View.VISIBLE);
        phoneInputArea.setVisibility(View.VISIBLE);
        // The label is reset to the bare prefix first. With no saved country it stays at the
        // prefix, which every area-code check rejects until a country is picked.
        mAreaCode.setText(AREA_CODE_PREFIX);
        String areaCode = UiUtils.getSavedCountryCode();
        if (!UiUtils.isEmpty(areaCode)) {
            mAreaCode.setText(AREA_CODE_PREFIX + CountryCodeUtils.normalizeCode(areaCode));
            phoneInputEdittext.requestFocus();
        }

    }
    /**
     * Sends the trimmed field text as the email address, with reset_password as the purpose. The
     * button stays enabled while the request runs, and only a success starts the countdown, which
     * shares emailCountdown with the SMS path.
     */
    private void sendEmailCode() {
        GetEmailCodeTask.execute(emailOrPhoneInputEdittext.getText().toString()
                .trim(), "reset_password", new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int status, String message, Object result) {
                // The callback can arrive after the screen has started finishing, so it returns
                // before touching any views.
                if (isFinishing()) {
                    return;
                }
                if (Result.isSuccess(status)) {
                    startEmailCountdown();
                    UiUtils.showToast(ResetPasswordActivity.this, R.string.msg_send_code_success);
                } else {
                    UiUtils.showToast(ResetPasswordActivity.this, R.string.msg_send_code_failed);
                }
            }
        }, null);
    }

    /**
     * Validates the area code and the number, then disables the code button before sending the SMS
     * request. requestSmsCode re-enables it on failure, and on success the countdown takes over.
     */
    private void sendPhoneCode() {
        final String areaCode = getAreaCode();
        if (UiUtils.isEmpty(areaCode) || areaCode.trim().equals(AREA_CODE_PREFIX)) {
            UiUtils.showToast(this, R.string.msg_area_code_can_not_be_empty);
            return;
        }

        final String phone = getAccount();
        if (UiUtils.isEmpty(phone)) {
            UiUtils.showToast(this, R.string.msg_phone_number_can_not_be_empty);
        } else {
            setGetCodeEnabled(false);
            requestSmsCode(0, areaCode, phone);
        }

    }


    /**
     * A value other than the two types shows email mode but keeps the unknown value in inputType,
     * so getAccount and getAreaCode then return empty strings. The closing onInputChanged call
     * refreshes the reset button for the fields of the new mode.
     */
    private void setInputType(int inputType) {
        this.inputType = inputType;
        switch (inputType) {
            case TYPE_PHONE:
                showPhoneMode();
                break;
            case TYPE_BOTH:
                showEmailMode();
                break;
            default:
                showEmailMode();
                break;
        }
        onInputChanged(false);
    }

    /**
     * Reads the trimmed account field that the current mode shows. An unknown mode gives an empty
     * string, which the callers report as a missing phone number.
     */
    private String getAccount() {
        String account = "";
        switch (inputType) {
            case TYPE_PHONE:
                account = phoneInputEdittext.getText().toString().trim();
                break;
            case TYPE_BOTH:
                account = emailOrPhoneInputEdittext.getText().toString().trim();
                break;

            default:
                break;
        }

        return account;
    }

    /**
     * In TYPE_BOTH the area code is a fixed string, so the empty-prefix checks always pass there,
     * even for an email address. In TYPE_PHONE it is whatever text the area-code label holds.
     */
    private String getAreaCode() {
        String areaCode = "";
        switch (inputType) {
            case TYPE_PHONE:
                areaCode = mAreaCode.getText().toString();
                break;
            case TYPE_BOTH:
                areaCode = "+86";
                break;

            default:
                break;
        }

        return areaCode;
    }

    /**
     * Enabled uses color_T8 and disabled uses color_T12, the same pair the countdown handler
     * applies to this button.
     */
    private void setGetCodeEnabled(boolean enable) {
        if (isFinishing()) {
            return;
        }
        if (enable) {
            getCodesTextview.setEnabled(true);
            getCodesTextview.setTextColor(getResources().getColor(R.color.color_T8));
        } else {
            getCodesTextview.setEnabled(false);
            getCodesTextview.setTextColor(getResources().getColor(R.color.color_T12));
        }
    }

    /**
     * Same colour pair as setGetCodeEnabled, applied to the voice button.
     */
    private void setGetVoiceEnabled(boolean enable) {
        if (isFinishing()) {
            return;
        }
        if (enable) {
            mGetVoice.setEnabled(true);
            mGetVoice.setTextColor(getResources().getColor(R.color.color_T8));
        } else {
            mGetVoice.setEnabled(false);
            mGetVoice.setTextColor(getResources().getColor(R.color.color_T12));
        }
    }

    /**
     * Builds the account as the formatted area code followed by the trimmed number, then runs
     * VerifyCodeTask with the phone access type, the device id and langType. The voice path passes
     * 1 where the SMS path passes 0. Success starts the voice countdown; a null or failed result
     * shows the error and re-enables the voice button.
     */
    private void requestVoiceCode(int langType, final String areaCode, String phone) {

        VerifyCodeTask verifyCodeTask = new VerifyCodeTask();
        verifyCodeTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object rest) {
                if (isFinishing()) {
                    return;
                }
                Result result = (Result) rest;
                if (result == null || result.isFail()) {
                    UiUtils.showToast(ResetPasswordActivity.this, R.string.msg_verify_phone_fail, result);
                    setGetVoiceEnabled(true);
                } else {
                    startVoiceCountdown();
                }

            }
        });
        String account =  AmountFormatter.formatAreaCode(areaCode).trim() + phone.trim();
        verifyCodeTask
                .execute(new String[]{String.valueOf(AccessType.PHONE), account,
                        UiUtils.getDeviceId(), String.valueOf(langType), ""});
    }
    
    /**
     * Sends the same request as requestVoiceCode, with langType 0. Success starts the code
     * countdown and records whether voice codes may be offered. Failure re-enables the code button
     * that sendPhoneCode disabled.
     */
    private void requestSmsCode(int langType, final String areaCode, String phone) {

        VerifyCodeTask verifyCodeTask = new VerifyCodeTask();
        verifyCodeTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(Object rest) {
                if (isFinishing()) {
                    return;
                }
                Result result = (Result) rest;
                if (result == null || result.isFail()) {
                    UiUtils.showToast(ResetPasswordActivity.this, R.string.msg_verify_phone_fail, result);
                    setGetCodeEnabled(true);
                } else {
                    startEmailCountdown();
                    // verify_way 1 lets the user ask for a voice code once the countdown ends
                    JSONObject datas = result.getData();
                    // A missing verify_way reads as -1, so voice codes stay unavailable.
                    if (datas.optInt("verify_way", -1) == 1) {
                        voiceCodeAvailable = true;
                    } else {
                        voiceCodeAvailable = false;
                    }
                }

            }
        });
        String account =  AmountFormatter.formatAreaCode(areaCode).trim() + phone.trim();
        verifyCodeTask
                .execute(new String[]{String.valueOf(AccessType.PHONE), account,
                        UiUtils.getDeviceId(), String.valueOf(langType), ""});
    }

    /**
     * Posts the first tick at once. The handler shows 59 straight away, then re-posts itself every
     * second.
     */
    private void startEmailCountdown() {
        emailCountdown = 60;
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Uses message 2 and its own counter, so it can run alongside the code countdown.
     */
    private void startVoiceCountdown() {
        voiceCountdown = 60;
        Message msg = handler.obtainMessage();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so its messages are
     * handled on the UI thread and may update views.
     */
    private Handler handler = new ResetPasswordHandler(this);

    // Ticks once a second: message 1 counts down the code button, message 2 the voice code button.
    private static class ResetPasswordHandler extends Handler {
        /**
         * Holding the activity weakly lets a closed screen be collected. Once get() returns null,
         * the pending message is ignored and the chain stops.
         */
        private final WeakReference<ResetPasswordActivity> activityRef;

        public ResetPasswordHandler(ResetPasswordActivity activity) {
            super();
            this.activityRef = new WeakReference<ResetPasswordActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ResetPasswordActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // The decrement comes after the test. From 60, the first tick tests 60 and
                        // shows 59, and ticks keep showing values down to 0. The tick that finds 0
                        // sets the counter to -1 and takes the else branch, about 60 seconds after
                        // the start.
                        if (activity.emailCountdown-- > 0) {
                            activity.getCodesTextview.setEnabled(false);
                            activity.getCodesTextview.setTextColor(activity.getResources().getColor(R.color.color_T12));
                            activity.getCodesTextview.setText(String.format(activity.getResources().getString(R.string.seconds_later_resend),String.valueOf(activity.emailCountdown)));
                            Message msg2 = obtainMessage();
                            msg2.what = 1;
                            sendMessageDelayed(msg2, 1 * 1000);
                        } else {
                            activity.getCodesTextview.setEnabled(true);
                            activity.getCodesTextview.setText(R.string.resend);
                            activity.getCodesTextview.setTextColor(activity.getResources().getColor(R.color.color_T8));
                            // The voice button appears only when a code countdown ends, and only
                            // if the last SMS response allowed voice codes.
                            if(activity.voiceCodeAvailable) {
                                activity.mGetVoice.setVisibility(View.VISIBLE);
                            } else {
                                activity.mGetVoice.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 2:
                        // Counts the same way as case 1, formatting the remaining seconds as an
                        // integer into the voice tip.
                        if (activity.voiceCountdown-- > 0) {
                            activity.mGetVoice.setEnabled(false);
                            activity.mGetVoice.setText(String.format(activity.getResources().getString(R.string.get_voice_code__format_tip), activity.voiceCountdown));
                            activity.mGetVoice.setTextColor(activity.getResources().getColor(UiUtils.getThemeResourceId(activity, R.attr.text_twelfth)));
                            Message msg2 = obtainMessage();
                            msg2.what = 2;
                            sendMessageDelayed(msg2, 1 * 1000);
                        } else {
                            activity.mGetVoice.setEnabled(true);
                            activity.mGetVoice.setText(R.string.get_voice_code_tip);
                            activity.mGetVoice.setTextColor(activity.getResources().getColor(R.color.color_T8));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Checks the area code, account, code and password in that order, stopping with a toast at the
     * first empty value. A password that validatePassword rejects returns here without a toast.
     */
    View.OnClickListener resetPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The area code comes from getAreaCode for the current mode, and this check runs
            // before the split into email and phone.
            String areaCode = getAreaCode();

            if (UiUtils.isEmpty(areaCode) || areaCode.trim().equals(AREA_CODE_PREFIX)) {
                UiUtils.showToast(ResetPasswordActivity.this, R.string.msg_area_code_can_not_be_empty);
                return;
            }

            String phone = getAccount();
            if (UiUtils.isEmpty(phone)) {
                UiUtils.showToast(ResetPasswordActivity.this, R.string.msg_phone_number_can_not_be_empty);
                return;
            }

            String code = codeInputEdittext.getText().toString();
            if (UiUtils.isEmpty(code)) {
                UiUtils.showToast(ResetPasswordActivity.this, R.string.msg_verify_code_can_not_empty);
                return;
            }

            String password = pwdInputEdittext.getText().toString();

            if (!UiUtils.validatePassword(password, ResetPasswordActivity.this)) {
                return;
            }

            boolean isPhoneMode = inputType == TYPE_BOTH ? !phone.contains("@") : true;
            if (isPhoneMode) {
                // The password goes through UiUtils.encryptPassword before either task. On success
                // the screen closes; on failure the server message is shown.
                ResetPasswordTask.execute(AmountFormatter.formatAreaCode(areaCode.trim()) + phone.trim(), UiUtils.encryptPassword(password), 0, code.trim(), new OnTaskFinishedListener<Void>() {

                    @Override
                    public void onTaskFinished(int status, String message, Void result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (Result.isFail(status)) {
                            UiUtils.showToast(ResetPasswordActivity.this, R.string.msg_reset_password_fail, message);
                        } else {
                            UiUtils.showToast(ResetPasswordActivity.this, R.string.msg_reset_password_success);
                            finish();
                        }
                    }
                }, ResetPasswordActivity.this);
            } else {
                // The email reset sends the account text as entered, with no area code.
                ResetPasswordByEmailTask.execute(phone, code.trim(), UiUtils.encryptPassword(password), new OnTaskFinishedListener() {

                    @Override
                    public void onTaskFinished(int status, String message, Object result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (Result.isFail(status)) {
                            UiUtils.showToast(ResetPasswordActivity.this, R.string.msg_reset_password_fail, message);
                        } else {
                            UiUtils.showToast(ResetPasswordActivity.this, R.string.msg_reset_password_success);
                            finish();
                        }
                    }
                }, null);
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a light status bar each time the screen comes to the front.
        StatusBarUtils.setLightStatusBar(this, true);
    }

    @Override
    public int compare(CountryCodeUtils lhs, CountryCodeUtils rhs) {
        return compareCountries(lhs, rhs);
    }

    public int compareCountries(CountryCodeUtils a, CountryCodeUtils b) {
        return a.getSortKey().compareTo(b.getSortKey());
    }

    /**
     * Account text seen at the previous onInputChanged call, used to notice when the account
     * changes. Both modes share it, so the first call after a mode switch compares against the
     * other field's text.
     */
    private String lastInput = "";
    @Override
    public void onInputChanged(boolean enableBackground) {
        if (inputType == TYPE_BOTH) {
            if (!UiUtils.isEmpty(emailOrPhoneInputEdittext.getText().toString())
                    && !UiUtils.isEmpty(pwdInputEdittext.getText().toString())
                    && !UiUtils.isEmpty(codeInputEdittext.getText().toString())) {
                resetPwd.setBackgroundResource(R.drawable.shape_btn_clickable);
            } else {
                resetPwd.setBackgroundResource(UiUtils.getThemeResourceId(this, R.attr.shape_btn_unclick));
            }
            // Changing the account while the voice button is showing hides it. The button comes
            // back only when a later code countdown ends with voiceCodeAvailable set.
            if(!lastInput.equals(emailOrPhoneInputEdittext.getText().toString()) && voiceCodeAvailable && mGetVoice.getVisibility() == View.VISIBLE) {
                mGetVoice.setVisibility(View.GONE);
            }
            lastInput = emailOrPhoneInputEdittext.getText().toString();
        } else {
            if (!UiUtils.isEmpty(phoneInputEdittext.getText().toString())
                    && !UiUtils.isEmpty(pwdInputEdittext.getText().toString())
                    && !UiUtils.isEmpty(codeInputEdittext.getText().toString())) {
                resetPwd.setBackgroundResource(R.drawable.shape_btn_clickable);
            } else {
                resetPwd.setBackgroundResource(UiUtils.getThemeResourceId(this, R.attr.shape_btn_unclick));
            }
            if(!lastInput.equals(phoneInputEdittext.getText().toString()) && voiceCodeAvailable && mGetVoice.getVisibility() == View.VISIBLE) {
                mGetVoice.setVisibility(View.GONE);
            }
            lastInput = phoneInputEdittext.getText().toString();
        }
    }


    /**
     * Colours the focused field's underline blue, and restores the theme divider colour when focus
     * leaves. The phone field and the email-or-phone field share line1, since showEmailMode and
     * showPhoneMode keep only one of them visible.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        View line = null;
        switch (v.getId()) {
            case R.id.phone_input_edittext:
                line = line1;
                break;
            case R.id.email_or_phone_input_edittext:
                line = line1;
                break;
            case R.id.pwd_input_edittext:
                line = line2;
                break;
            case R.id.code_input_edittext:
                line = line3;
                break;
            default:
                break;
        }

        if(line != null) {
            if (hasFocus) {
                line.setBackgroundColor(getResources().getColor(R.color.blue));
            } else {
                line.setBackgroundColor(getResources().getColor(UiUtils.getThemeResourceId(this, R.attr.divider_up)));
            }
        }
    }
}
