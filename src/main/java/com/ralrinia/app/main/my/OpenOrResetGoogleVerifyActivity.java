/*
 * Screen for enabling (TYPE_OPEN) or resetting (TYPE_RESET) the user's Google authenticator.
 * onCreate reads the type and loads a secret key from the server for the user to copy. The user
 * then requests a one-time code by SMS, voice call or email, depending on whether a phone is
 * active. When both code fields are filled, the screen submits them and finishes. A send success
 * starts a 60-second countdown driven by countdownHandler, whose messages come back through
 * handleMessage as what 1 (message code) or 2 (voice code). verifyType, phoneActive and verifyWay
 * are shared state set early and read by later callbacks.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.R;
import com.ralrinia.app.Config;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetEmailCodeTask;
import com.ralrinia.app.protocol.btckan.GetGoogleVerifyMessageCodeTask;
import com.ralrinia.app.protocol.btckan.GetGoogleVerifyOpenTask;
import com.ralrinia.app.protocol.btckan.GetGoogleVerifyResetTask;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.StatusBarUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OpenOrResetGoogleVerifyActivity extends BaseActivity implements IHandlerable {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_IS_PHONE_ACTIVE = "is_phone_active";

    /**
     * TYPE_RESET is 0, which is also the default onCreate uses when the extra is missing, so an
     * intent without EXTRA_TYPE opens the reset flow.
     */
    public static final int TYPE_RESET = 0;
    public static final int TYPE_OPEN = 1;

    public static final int REQUEST_BIND_PHONE = 100;
    /**
     * Compared against the verifyWay the server returns after sending a phone code. Only
     * VERIFY_WAY_MESSAGE reveals the voice option when the message countdown ends.
     */
    public static final int VERIFY_WAY_MESSAGE = 1;
    public static final int VERIFY_WAY_VOICE = 2;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.paste)
    TextView paste;

    @Bind(R.id.copy_code)
    IconTextView mCopyCode;

    @Bind(R.id.google_code_input)
    ClearableEditText mGoogleCodeInput;

    @Bind(R.id.message_code_input)

    ClearableEditText mMessageCodeInput;

    @Bind(R.id.get_message_code)
    TextView mGetMessageCode;

    @Bind(R.id.confirm)
    Button mConfirm;

    @Bind(R.id.secret_key)
    TextView mSecretKey;

    @Bind(R.id.layout_reset_tip)
    ViewGroup mLayoutResetTip;

    @Bind(R.id.get_voice)
    TextView mGetVoice;

    /**
     * Set from the server response in loadSecretKey. Copying reads the displayed text in
     * mSecretKey instead.
     */
    private String secretKey;//秘钥
    /**
     * Seconds left before the message code can be resent. It is decremented once per tick in
     * handleMessage and ends at -1.
     */
    private int messageCountdown;//短信验证码倒计时
    private int voiceCountdown;
    /**
     * Created in initViews. It must be cancelled in onDestroy so pending ticks do not reach the
     * views after the screen is gone.
     */
    private BKHandler countdownHandler;
    private int verifyType;
    @Retention(RetentionPolicy.SOURCE)
    @interface VerifyTypeAnnotation {
    }

    private boolean phoneActive;
    /**
     * Stays 0 until a successful phone-code send sets it. The email path never sets it, so after
     * an email countdown the voice link is not revealed.
     */
    private int verifyWay;



    /**
     * Shared by both code inputs, so editing either one rechecks both fields.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Confirm is enabled only when both the message/email code and the Google code are
            // non-empty after trimming. For example, "123456" plus "   " keeps it disabled.
            if (UiUtils.isEmpty(mMessageCodeInput.getText().toString().trim()) || UiUtils.isEmpty(mGoogleCodeInput.getText().toString().trim())) {
                mConfirm.setEnabled(false);
            } else {
                mConfirm.setEnabled(true);
            }
        }
    };

    /**
     * 获取开启或重置谷歌验证的秘钥
     */
    private void loadSecretKey() {
        // The open and reset requests differ only in the endpoint and result type. Both fill the
        // same secret-key view.
        if (verifyType == TYPE_OPEN) {
            GetGoogleVerifyOpenTask.execute(new OnTaskFinishedListener<GetGoogleVerifyOpenTask.GoogleVerifyOpenDao>() {
                @Override
                public void onTaskFinished(int responseCode, String message, GetGoogleVerifyOpenTask.GoogleVerifyOpenDao result) {
                    // A failed or empty response returns silently and leaves the secret-key view
                    // as it was. Copying then does nothing if that text is blank.
                    if (Result.isFail(responseCode)) {
                        return;
                    }
                    if (result == null) {
                        return;
                    }
                    secretKey = result.getSecret();
                    mSecretKey.setText(secretKey);
                }
            },null);
        } else {
            GetGoogleVerifyResetTask.execute(new OnTaskFinishedListener<GetGoogleVerifyResetTask.GoogleVerifyResetDao>() {
                @Override
                public void onTaskFinished(int responseCode, String message, GetGoogleVerifyResetTask.GoogleVerifyResetDao result) {

                    if (Result.isFail(responseCode)) {
                        return;
                    }
                    if (result == null) {
                        return;
                    }
                    secretKey = result.getSecret();
                    mSecretKey.setText(secretKey);
                }
            },null);
        }
    }

    /**
     * 发送验证码
     *
     * @param type 验证方式，0 发短信，1 语音
     */
    private void sendVerifyCode(int type) {
        // The code goes to the phone when one is active, otherwise to the account email.
        // submitVerify uses the same flag to choose which parameter carries the code.
        if (phoneActive) {
            GetPhoneCodeTask.execute(type, null, null, "google_auth", new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
                @Override
                public void onTaskFinished(int responseCode, String message, GetPhoneCodeTask.SmsCodeDao result) {
                    if (Result.isSuccess(responseCode)) {
                        if (result != null) {
                            // Kept for handleMessage. A null result still starts the countdown but
                            // leaves the previous verifyWay.
                            verifyWay = result.getVerifyWay();
                        }
                        // type 0 (SMS, from the get-message-code button) drives countdown 1. Any
                        // other value (1, from the voice dialog) drives countdown 2.
                        if (type == 0) {
                            startMessageCountdown();
                        } else {
                            startVoiceCountdown();
                        }
                    } else if (Result.isNeedBindPhone(responseCode)) {
                        BindPhoneActivity.startActivityForResultFromActivity(OpenOrResetGoogleVerifyActivity.this, REQUEST_BIND_PHONE);
                    } else {
                        UiUtils.showToast(OpenOrResetGoogleVerifyActivity.this, message);
                    }

                }
            },null);
        } else {
            // The email path ignores type and always runs the message countdown, so the voice
            // dialog leads to an email code when no phone is active.
            GetEmailCodeTask.execute("","google_auth", new OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(int responseCode, String message, Object result) {
                    // Skips toasts and countdown updates once the activity is finishing.
                    if (isFinishing()) {
                        return;
                    }
                    if (Result.isSuccess(responseCode)) {
                        UiUtils.showToastRes(OpenOrResetGoogleVerifyActivity.this, R.string.msg_send_code_success);
                        startMessageCountdown();
                    } else {
                        UiUtils.showToast(OpenOrResetGoogleVerifyActivity.this, getString(R.string.msg_send_code_failed) + message);
                    }
                }
            },null);
        }

    }

    private void initViews() {
        // Built before any send can happen, since every countdown start posts to it.
        countdownHandler = new BKHandler(this);
        mMessageCodeInput.addTextChangedListener(inputWatcher);
        mGoogleCodeInput.addTextChangedListener(inputWatcher);
        paste.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Replaces the Google code field with the clipboard text. setText fires
                // inputWatcher, so confirm's enabled state updates at once.
                mGoogleCodeInput.setText(UiUtils.getClipboardText(OpenOrResetGoogleVerifyActivity.this));
            }
        });


        mGetVoice.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                //语音验证码确认弹框
                AppCompatActivity context = OpenOrResetGoogleVerifyActivity.this;
                // Asks for confirmation before requesting a voice code. Only the first button
                // sends it, with type 1; the second just closes the dialog.
                BKDialogManager.showBKDialog(context, "", context.getResources().getString(R.string.code_verify_message_title),
                        new String[]{context.getResources().getString(R.string.confirm), context.getResources().getString(R.string.cancel)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                sendVerifyCode(1);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }}, R.color.blue, UiUtils.resolveAttrResId(OpenOrResetGoogleVerifyActivity.this, R.attr.text_normal));


            }
        });
        // Depends on phoneActive, which onCreate must set before calling initViews.
        mMessageCodeInput.setHint(phoneActive ? R.string.hint_input_message_code : R.string.hint_input_email_code);
    }

    private void submitVerify() {
        // Exactly one of phoneCode and emailCode is non-null, matching the channel sendVerifyCode
        // used for the same phoneActive value.
        String phoneCode = null;
        String emailCode = null;
        if (phoneActive) {
            phoneCode = mMessageCodeInput.getText().toString().trim();
        } else {
            emailCode = mMessageCodeInput.getText().toString().trim();
        }
        // The action string is "update" for TYPE_RESET and "open" for every other type.
        GetGoogleVerifyMessageCodeTask.execute(mGoogleCodeInput.getText().toString().trim(), phoneCode, emailCode, verifyType == TYPE_RESET ? "update" : "open", new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int responseCode, String message, ResultDao result) {
                if (Result.isFail(responseCode)) {
                    UiUtils.showToast(OpenOrResetGoogleVerifyActivity.this, message);
                    return;
                }
                UiUtils.showToastRes(OpenOrResetGoogleVerifyActivity.this, R.string.msg_success);
                // 开启谷歌验证时返回 RESULT_OK
                if (verifyType == TYPE_OPEN) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }
        }, this);
    }

    private void startMessageCountdown() {
        // The first tick runs immediately. It checks 60 > 0, shows 59, and re-posts every 1000 ms;
        // the tick that finds 0 re-enables the button, about 60 seconds later.
        messageCountdown = 60;
        countdownHandler.sendEmptyMessage(1);
    }

    private void startVoiceCountdown() {
        voiceCountdown = 60;
        countdownHandler.sendEmptyMessage(2);
    }


    /**
     * Neither starter sets EXTRA_IS_PHONE_ACTIVE. phoneActive comes from Config in onCreate.
     */
    public static void start(Context context, int verifyType) {
        // Only the type is passed. A caller that needs to know a successful open should use
        // startForResult.
        Intent intent = new Intent(context, OpenOrResetGoogleVerifyActivity.class);
        intent.putExtra(EXTRA_TYPE, verifyType);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int verifyType, int requestCode) {
        Intent intent = new Intent(activity, OpenOrResetGoogleVerifyActivity.class);
        intent.putExtra(EXTRA_TYPE, verifyType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // Post-decrement compares the old value. With messageCountdown 1 the branch runs
                // and shows "(0)", and the next tick sees 0, leaves it at -1 and takes the else
                // branch.
                if (messageCountdown-- > 0) {
                    mGetMessageCode.setEnabled(false);
                    // The text colour is a theme attribute resolved to a colour resource, so the
                    // disabled look follows the current theme.
                    mGetMessageCode.setTextColor(getResources().getColor(UiUtils.resolveAttrResId(this, R.attr.text_twelfth)));
                    mGetMessageCode.setText(getResources().getString(R.string.resend) + "(" + messageCountdown + ")");
                    Message m = countdownHandler.obtainMessage();
                    m.what = 1;
                    // Each tick schedules the next one, so the countdown stops only when it
                    // reaches the else branch or onDestroy clears the queue.
                    countdownHandler.sendMessageDelayed(m, 1000);
                } else {
                    mGetMessageCode.setEnabled(true);
                    mGetMessageCode.setTextColor(getResources().getColor(UiUtils.resolveAttrResId(this, R.attr.text_light_blue)));
                    mGetMessageCode.setText(R.string.resend);
                    // Offers a voice code only after an SMS countdown whose send reported the
                    // message channel.
                    if (verifyWay == VERIFY_WAY_MESSAGE) {
                        mGetVoice.setVisibility(View.VISIBLE);
                    }

                }
                break;
            }
            case 2: {
                // Same post-decrement rule as case 1. The voice link stays disabled and shows the
                // remaining seconds in its formatted tip.
                if (voiceCountdown-- > 0) {
                    mGetVoice.setEnabled(false);
                    mGetVoice.setText(String.format(getResources().getString(R.string.get_voice_code__format_tip), voiceCountdown));
                    mGetVoice.setTextColor(getResources().getColor(UiUtils.resolveAttrResId(this, R.attr.text_twelfth)));
                    Message m = countdownHandler.obtainMessage();
                    m.what = 2;
                    countdownHandler.sendMessageDelayed(m, 1000);
                } else {
                    mGetVoice.setEnabled(true);
                    mGetVoice.setTextColor(getResources().getColor(UiUtils.resolveAttrResId(this, R.attr.text_light_blue)));
                    mGetVoice.setText(R.string.get_voice_code_tip);
                    mGetVoice.setVisibility(View.VISIBLE);
                    mGetVoice.setTextColor(getResources().getColor(R.color.blue));
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so the theme is in place when the layout
        // is inflated.
        UiUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_or_reset_google_verify);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must precede any use of the bound views, including initViews and the title text below.
        // It also attaches the click listeners that route to onViewClicked.
        ButterKnife.bind(this);
        UiUtils.initTitleBarWithOptions(this, R.string.reset_google_verify, true, true);
        // A missing extra defaults to 0, which is TYPE_RESET.
        verifyType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // Read before initViews, which uses it for the code hint, and later by sendVerifyCode and
        // submitVerify.
        phoneActive = Config.getInstance().isPhoneActive();
        // Overwrites the title text set by the title-bar helper, which always passes the reset
        // string.
        mTitle.setText(verifyType == TYPE_RESET ? R.string.reset_google_verify : R.string.open_google_verify);
        initViews();
        loadSecretKey();
        // The reset tip is shown for every type except TYPE_OPEN.
        if (verifyType == TYPE_OPEN) {
            mLayoutResetTip.setVisibility(View.GONE);
        } else {
            mLayoutResetTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdownHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setColor(this, getResources().getColor(R.color.blue));
    }

    @OnClick({R.id.copy_code, R.id.get_message_code, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.copy_code:
                // A blank or not-yet-loaded key makes the copy button do nothing. Otherwise the
                // untrimmed text is copied.
                if (UiUtils.isEmpty(mSecretKey.getText().toString().trim())) {
                    return;
                }
                  UiUtils.copyToClipboard(mSecretKey.getText().toString());
                  UiUtils.showToastRes(OpenOrResetGoogleVerifyActivity.this, R.string.msg_copy_success);
                break;
            case R.id.get_message_code:
                sendVerifyCode(0);
                break;
            case R.id.confirm:
                // Rechecks both fields even though inputWatcher already disables confirm while
                // either is empty.
                if (UiUtils.isEmpty(mGoogleCodeInput.getText().toString().trim())) {
                    UiUtils.showToastRes(this, R.string.msg_copy_tag_success);
                    return;
                }
                if (UiUtils.isEmpty(mMessageCodeInput.getText().toString().trim())) {
                    UiUtils.showToastRes(this, R.string.msg_copy_tag_success);
                    return;
                }
                submitVerify();
                break;
            default:
                break;
        }
    }
}
