/*
 * Collects a one-time verification code (SMS or voice, Google authenticator, or email) and hands
 * it back to the screen that opened it. The static launchers put the target phone, email or WeChat
 * access code, the verification code type and the countdown length into an Intent. onCreate reads
 * those extras, and initView uses the Result predicates on mCode to choose which input layouts are
 * shown and to set mType and mCurType. Countdowns run through BKHandler, which calls back into
 * handleMessage once a second, and verifyCode asks the server for a new code. onViewClicked checks
 * the active fields and returns them through setResult, and also through EventBus when the
 * launcher asked for it.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.event.FlashConvertEvent;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetEmailCodeTask;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.Misc;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements IHandlerable so that the BKHandler built in initView can deliver its countdown
 * messages to handleMessage.
 */
public class VerifyCodeActivity extends BaseActivity implements IHandlerable {

    /**
     * MSG_SMS, MSG_VOICE and MSG_MAIL are Message.what values; each one drives its own countdown
     * that reschedules itself every second in handleMessage.
     */
    public static final int MSG_SMS = 1;
    /**
     * The same key is used in the launch Intent (starting length of the SMS countdown) and in the
     * result Intent (seconds left when the user confirmed), so a caller can reopen the screen with
     * the remaining time.
     */
    public static final String COUNT_TIME = "count_time";
    public static final String CODE = "code";
    public static final int MSG_VOICE = 2;
    public static final int MSG_MAIL = 3;
    /**
     * Verification mode fixed in initView from mCode: 3 SMS plus Google, 2 Google only, 0 SMS
     * only, 6 SMS or email, 5 email only. The switch listener uses it to choose which pair of
     * layouts to toggle.
     */
    private int mType;
    /**
     * Seconds left in the SMS countdown. handleMessage decrements it and onViewClicked returns it
     * as COUNT_TIME, so after the countdown expires it can be -1.
     */
    private int mCounter;
    TextView paste;
    static final int BIND_PHONE_REQUEST = 100;
    ClearableEditText mGoogleCodeInput;
    private BKHandler mBKHandler;
    ClearableEditText mMessageCodeInput;
    ClearableEditText mMailCodeInput;
    TextView mGetMessageCode;
    TextView mGetMailCode;

    private String mArea;
    private String mPhoneNumber;
    private String mEmail;
    private String mWeixinAccessCode;
    private int mCode;
    /**
     * Read from the launch Intent. It is true only when the launcher wrote verify_code_error as
     * true, and then the first SMS countdown starts from mCountTime instead of 60.
     */
    private boolean isVerifyCodeError;
    /**
     * Becomes true after any successful code request, so every later resetCountDown starts a full
     * 60-second countdown.
     */
    private boolean isReSend = false;
    private int mCountTime;
    /**
     * Stays 0 until a successful send response supplies getVerifyWay(), so the voice entry cannot
     * appear before a code has been requested.
     */
    private int mControlVerifyWay; // 短信验证码控制类别，1 时可使用语音验证码
    private boolean mIsOverTimeControl = false; // 验证码倒计时结束后为 true
    /**
     * When it is present, it replaces the sms type that verifyCode would otherwise work out from
     * mCode.
     */
    private String mSmsType;

    public static final String VERIFY_CODE_ERROR = "verify_code_error";
    public static final String USE_EVENT_BUS = "use_event_bus";
    public static final String EVENT_BUS_CODE = "event_bus_code";

    /**
     * No code extra is written here, so onCreate falls back to BK_ERROR_CODE_NEED_GA_SMS__VERIFY
     * and a 60-second countdown.
     */
    public static void startActivityForResultFromActivity(Activity activity, int requestCode) {
        startActivityForResultFromActivity(activity, requestCode, null, null);
    }
    /**
     * area and phone_number are added only when non-empty, so onCreate reads null for any that are
     * left out.
     */
    public static void startActivityForResultFromActivity(Activity activity, int requestCode, String area, String mobile) {
        Intent intent = new Intent(activity, VerifyCodeActivity.class);
        if (!Misc.isEmptyOrNull(area)) {
            intent.putExtra("area", area);
        }
        if (!Misc.isEmptyOrNull(mobile)) {
            intent.putExtra("phone_number", mobile);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * No target phone, email or WeChat code is passed, so verifyCode takes the phone branch with a
     * null area and number.
     */
    public static void startActivityForResultFromActivity(Activity activity, boolean reset_count_down, int countTime, int code, int requestCode) {
        startActivityForResultFromActivity(activity, reset_count_down, countTime, code, requestCode, null, null, null, null);
    }
    public static void startActivityForResultFromActivity(Activity activity, boolean reset_count_down, int countTime, int code, int requestCode, String smsType) {
        startActivityForResultFromActivity(activity, reset_count_down, countTime, code, requestCode, null, null, null, null, smsType);
    }

    /**
     * The countdown length is fixed at 60 seconds for this launcher.
     */
    public static void startActivityForResultFromActivity(Activity activity, int code, int requestCode) {
        startActivityForResultFromActivity(activity, code, requestCode, null, null);
    }
    public static void startActivityForResultFromActivity(Activity activity, int code, int requestCode, String area, String mobile) {
        startActivityForResultFromActivity(activity, false, 60, code, requestCode, area, mobile, null, null);
    }
    public static void startActivityForResultFromActivity(Activity activity, int code, int requestCode, String area, String mobile, String smsType) {
        startActivityForResultFromActivity(activity, false, 60, code, requestCode, area, mobile, null, null, smsType);
    }

    /**
     * 邮箱验证码
     */
    public static void startActivityForResultFromActivityByEmail(Activity activity, int code, int requestCode, String email) {
        // Setting the email makes verifyCode send through executeEmail instead of the phone
        // request.
        startActivityForResultFromActivity(activity, false, 60, code, requestCode, null, null, email, null);
    }

    /**
     * 微信登录的短信验证码
     */
    public static void startActivityForResultFromActivityByWxAccessCode(Activity activity, int code, int requestCode, String wxaccessCode) {
        // With only the WeChat access code set, verifyCode sends through executeWxAccessCode.
        startActivityForResultFromActivity(activity, false, 60, code, requestCode, null, null, null, wxaccessCode);
    }

    /**
     * Passes a null smsType, so no sms_type extra is written and verifyCode works out the type
     * from mCode.
     */
    private static void startActivityForResultFromActivity(Activity activity, boolean reset_count_down, int countTime, int code, int requestCode, String area, String mobile, String email, String weixinAccessCode) {
        startActivityForResultFromActivity(activity, reset_count_down, countTime, code, requestCode, area, mobile, email, weixinAccessCode, null);
    }
    /**
     * Shared builder for every result-returning launcher that carries a code. Optional strings are
     * added only when non-empty, code and count_time are always written, and verify_code_error is
     * written as false. It uses startActivityForResult so the caller receives the Intent that
     * onViewClicked builds.
     */
    private static void startActivityForResultFromActivity(Activity activity, boolean reset_count_down, int countTime, int code, int requestCode, String area, String mobile, String email, String weixinAccessCode, String smsType) {
        Intent intent = new Intent(activity, VerifyCodeActivity.class);
        if (!Misc.isEmptyOrNull(area)) {
            intent.putExtra("area", area);
        }
        if (!Misc.isEmptyOrNull(mobile)) {
            intent.putExtra("phone_number", mobile);
        }
        if (!Misc.isEmptyOrNull(email)) {
            intent.putExtra("email", email);
        }
        if (!Misc.isEmptyOrNull(weixinAccessCode)) {
            intent.putExtra("weixin_access_code", weixinAccessCode);
        }
        if (!Misc.isEmptyOrNull(smsType)) {
            intent.putExtra("sms_type", smsType);
        }
        intent.putExtra("code", code);
        intent.putExtra("verify_code_error", false);
        intent.putExtra("count_time", countTime);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the screen with startActivity, so no result reaches the caller. The entered codes
     * come back through EventBus only when use_event_bus is true.
     */
    public static void startActivityForMainActivityInnerFragment(Activity activity, int code, int event_bus_code, boolean use_event_bus) {
        startActivityForMainActivityInnerFragment(activity, false, 60, code, event_bus_code, use_event_bus);
    }
    /**
     * Unlike the result launchers, this one writes reset_count_down into verify_code_error, so
     * passing true with, for example, countTime 25 makes the first SMS countdown start at 25.
     */
    public static void startActivityForMainActivityInnerFragment(Activity activity, boolean reset_count_down, int countTime, int code, int event_bus_code, boolean use_event_bus) {
        Intent intent = new Intent(activity, VerifyCodeActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("verify_code_error", reset_count_down);
        intent.putExtra("count_time", countTime);
        intent.putExtra("use_event_bus", use_event_bus);
        intent.putExtra("event_bus_code", event_bus_code);
        activity.startActivity(intent);
    }

    /**
     * Views are bound and extras read before initView runs, because initView sets visibility from
     * mCode and may start a countdown at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_code);

        paste = (TextView) findViewById(R.id.paste);
        mCancel = (TextView) findViewById(R.id.cancel);
        mGoogleCodeInput = (ClearableEditText) findViewById(R.id.google_code_input);
        mMessageCodeInput = (ClearableEditText) findViewById(R.id.message_code_input);
        mGetMessageCode = (TextView) findViewById(R.id.get_message_code);
        mConfirm = (Button) findViewById(R.id.confirm);
        mLayoutMessageVerify = (ViewGroup) findViewById(R.id.layout_message_verify);
        mLayoutGoogleVerify = (ViewGroup) findViewById(R.id.layout_google_verify);
        mLayoutChangeType = (LinearLayout)findViewById(R.id.change_type_layout);
        mChangeTextView = (TextView) findViewById(R.id.change_view);
        mGetVoice = (TextView) findViewById(R.id.get_voice);

        mLayoutEmailVerify = (ViewGroup) findViewById(R.id.layout_email_verify);
        mMailCodeInput = (ClearableEditText) findViewById(R.id.mail_code_input);
        mGetMailCode = (TextView) findViewById(R.id.get_mail_code);

        // A transparent window background, plus resizing for the soft keyboard, keeps the code
        // fields visible while typing.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Misc.initToolbar(this, R.string.verify, true);

        mArea = getIntent().getStringExtra("area");
        mPhoneNumber = getIntent().getStringExtra("phone_number");
        mEmail = getIntent().getStringExtra("email");
        mWeixinAccessCode = getIntent().getStringExtra("weixin_access_code");
        mSmsType = getIntent().getStringExtra("sms_type");

        // If no code is passed, the SMS plus Google branch of initView is the one that is tried
        // first.
        mCode = getIntent().getIntExtra(CODE, Result.BK_ERROR_CODE_NEED_GA_SMS__VERIFY);
        isVerifyCodeError = getIntent().getBooleanExtra(VERIFY_CODE_ERROR, false);
        // 短信验证码倒计时时长
        mCountTime = getIntent().getIntExtra(COUNT_TIME, 60);
        mUseEventBus = getIntent().getBooleanExtra(USE_EVENT_BUS, false);
        mEventBusCode = getIntent().getIntExtra(EVENT_BUS_CODE, 0);

        // Cancel, get SMS code and confirm all go through onViewClicked, which decides by view id.
        mCancel.setOnClickListener(this::onViewClicked);
        mGetMessageCode.setOnClickListener(this::onViewClicked);
        mConfirm.setOnClickListener(this::onViewClicked);

        initView();
    }

    /**
     * The first Result predicate that matches mCode picks the layout, so the order of the branches
     * matters if a code satisfies more than one. The handler is created before any branch can call
     * resetCountDown, which posts to it.
     */
    private void initView() {
        mBKHandler = new BKHandler(this);

        // For non-login codes both the SMS and Google fields are shown and must both be filled,
        // and the countdown starts at once. For login codes only SMS is shown, with a link to
        // switch to Google, and no countdown starts until the user requests a code.
        if(Result.isNeedGASMSCode(mCode)){
            if (!Result.isLoginVerifyCode(mCode)) {
                mLayoutMessageVerify.setVisibility(View.VISIBLE);
                mLayoutGoogleVerify.setVisibility(View.VISIBLE);

                mCurType = 3;
                resetCountDown();
            }else{
                mLayoutMessageVerify.setVisibility(View.VISIBLE);
                mLayoutGoogleVerify.setVisibility(View.GONE);
                mLayoutChangeType.setVisibility(View.VISIBLE);

                mCurType = 0;
            }
            // mType is 3 in both sub-cases, so the switch listener toggles between the SMS and
            // Google layouts.
            mType = 3;
        }else if(Result.isOnlyNeedGACode(mCode)){
            mLayoutMessageVerify.setVisibility(View.GONE);
            mLayoutGoogleVerify.setVisibility(View.VISIBLE);

            mType = 2;
            mCurType = 2;
        }else if(Result.isOnlyNeedSMSCode(mCode)){
            mLayoutMessageVerify.setVisibility(View.VISIBLE);
            mLayoutGoogleVerify.setVisibility(View.GONE);
            mType = 0;
            mCurType = 0;
            // The countdown starts on open only for non-login codes. Login flows wait for the user
            // to tap the get-code button.
            if (!Result.isLoginVerifyCode(mCode)) {
                resetCountDown();
            }
        }else if(Result.isNeedSmsEmailCode(mCode)){ // 邮箱和短信验证码
            mLayoutMessageVerify.setVisibility(View.VISIBLE);
            mLayoutGoogleVerify.setVisibility(View.GONE);
            mLayoutEmailVerify.setVisibility(View.GONE);
            mLayoutChangeType.setVisibility(View.VISIBLE);

            mCurType = 0;
            mType = 6;
            mChangeTextView.setText(R.string.security_email_verification);
        }else if(Result.isOnlyNeedEmailCode(mCode)){ // 只使用邮箱
            mLayoutMessageVerify.setVisibility(View.GONE);
            mLayoutGoogleVerify.setVisibility(View.GONE);
            mLayoutEmailVerify.setVisibility(View.VISIBLE);

            mCurType = 5;
            mType = 5;
        }

        // Paste fills only the Google code field from the clipboard.
        paste.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mGoogleCodeInput.setText(Misc.getStringFromClipboard(VerifyCodeActivity.this));
            }
        });

        // Each branch clears the field it hides. Confirm returns all three fields, so without this
        // a hidden field could send back a stale code. mCurType 3 falls into the else branches,
        // which switch to SMS.
        mChangeTextView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mType == 3 || mType == 0 || mType == 2) { // 短信与谷歌验证切换
                    if (mCurType == 0) {
                        mLayoutMessageVerify.setVisibility(View.GONE);
                        mGetVoice.setVisibility(View.INVISIBLE);
                        mLayoutGoogleVerify.setVisibility(View.VISIBLE);
                        mChangeTextView.setText(R.string.message_verify);
                        mCurType = 2;

                        mMessageCodeInput.setText("");
                    } else {
                        mLayoutMessageVerify.setVisibility(View.VISIBLE);
                        if (mIsOverTimeControl && mControlVerifyWay == 1) { // 倒计时结束后显示语音验证码入口
                            mGetVoice.setVisibility(View.VISIBLE);
                        }
                        mLayoutGoogleVerify.setVisibility(View.GONE);
                        mChangeTextView.setText(R.string.security_google_verify);
                        mCurType = 0;

                        mGoogleCodeInput.setText("");
                    }
                } else if (mType == 6 || mType == 5){ // 短信与邮箱验证切换
                    if (mCurType == 0) {
                        mLayoutMessageVerify.setVisibility(View.GONE);
                        mGetVoice.setVisibility(View.INVISIBLE);
                        mLayoutEmailVerify.setVisibility(View.VISIBLE);
                        mChangeTextView.setText(R.string.message_verify);
                        mCurType = 5;

                        mMessageCodeInput.setText("");
                    } else {
                        mLayoutMessageVerify.setVisibility(View.VISIBLE);
                        if (mIsOverTimeControl && mControlVerifyWay == 1) { // 倒计时结束后显示语音验证码入口
                            mGetVoice.setVisibility(View.VISIBLE);
                        }
                        mLayoutEmailVerify.setVisibility(View.GONE);
                        mChangeTextView.setText(R.string.security_email_verification);
                        mCurType = 0;

                        mMailCodeInput.setText("");
                    }
                }
            }
        });

        // Asks for confirmation before requesting a voice call. The dialog names the last four
        // digits of the phone number when it has at least five characters.
        mGetVoice.setOnClickListener(new OnMultiClickListener() {
            public void onMultiClick(View v) {
                String mobile = "";
                if (!Misc.isEmptyOrNull(mPhoneNumber)) {
                    // Example: "13800001234" has length 11, so substring(7) gives "1234". A number
                    // of four or fewer characters gives substring(length), which is an empty
                    // string, so the dialog falls back to the generic title.
                    mobile = mPhoneNumber.substring(mPhoneNumber.length() - 4 > 0 ? mPhoneNumber.length() - 4 : mPhoneNumber.length());
                }
                BKDialogManager.showBKDialog(VerifyCodeActivity.this, "",
                        Misc.isEmptyOrNull(mobile) ? getResources().getString(R.string.security_code_verify_message_title) : String.format(getResources().getString(R.string.tip_send_voice_to_target_phone),
                                mobile),
                        new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();
                                        verifyCode(1);
                                    }
                                },new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                            }
                        }}, R.color.blue, Misc.getThemeResource(VerifyCodeActivity.this, R.attr.text_normal));
            }
        });

        // Always requests with the "login_verify" type. On success it starts the 60-second mail
        // countdown, and on failure it shows the server message after the failure text.
        mGetMailCode.setOnClickListener(new OnMultiClickListener() {
            public void onMultiClick(View v) {
                GetEmailCodeTask.execute(mEmail, "login_verify", new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int status, String message, Object object) {
                        // The request completes asynchronously, so a screen that is already
                        // finishing is left untouched.
                        if (isFinishing()) {
                            return;
                        }
                        if (Result.isSuccess(status)) {
                            Misc.showToast(VerifyCodeActivity.this, R.string.msg_send_code_success);
                            resetEmailCountDown();
                        } else {
                            Misc.showToast(VerifyCodeActivity.this, getString(R.string.msg_send_code_failed) + message);
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * Each case is one tick of a self-rescheduling countdown. The counter is tested and then
     * decremented, so the shown value is one lower. Example: with mCounter 60, the first message
     * runs at once and shows 59, ticks one second apart show 58 down to 0, and the next tick finds
     * 0 and re-enables the button, leaving the counter at -1. The button is disabled for about 60
     * seconds.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_VOICE:
                // The voice countdown text uses a format string, while SMS and mail build
                // "resend(n)" by appending to public_resend.
                if (mVoiceCounter-- > 0) {
                    mGetVoice.setEnabled(false);
                    mGetVoice.setText(String.format(getResources().getString(R.string.security_get_voice_code_format_tip), mVoiceCounter));
                    mGetVoice.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_twelfth)));
                    msg = mBKHandler.obtainMessage();
                    msg.what = MSG_VOICE;
                    mBKHandler.sendMessageDelayed(msg, 1000);
                } else {
                    mGetVoice.setEnabled(true);
                    mGetVoice.setText(R.string.security_get_voice_code_tip);
                    mGetVoice.setVisibility(View.VISIBLE);
                    mGetVoice.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_light_blue)));
                }
                break;
            case MSG_SMS:
                if (mCounter-- > 0) {
                    mGetMessageCode.setEnabled(false);
                    mGetMessageCode.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_twelfth)));
                    mGetMessageCode.setText(getResources().getString(R.string.public_resend) + "(" + mCounter + ")");
                    msg = mBKHandler.obtainMessage();
                    msg.what = MSG_SMS;
                    mBKHandler.sendMessageDelayed(msg, 1000);
                } else {
                    mGetMessageCode.setEnabled(true);
                    mGetMessageCode.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_light_blue)));
                    mGetMessageCode.setText(R.string.public_resend);

                    // Marks that the countdown has ended, so the switch listener may show the
                    // voice entry later. It is shown now only if SMS is the current mode and the
                    // server allowed voice (verify way 1).
                    mIsOverTimeControl = true;
                    if ((mCurType == 0 || mCurType == 3) && mControlVerifyWay == 1) {
                        mGetVoice.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case MSG_MAIL:
                if (mMailCounter-- > 0) {
                    mGetMailCode.setEnabled(false);
                    mGetMailCode.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_twelfth)));
                    mGetMailCode.setText(getResources().getString(R.string.public_resend) + "(" + mMailCounter + ")");
                    msg = mBKHandler.obtainMessage();
                    msg.what = MSG_MAIL;
                    mBKHandler.sendMessageDelayed(msg, 1000);
                } else {
                    mGetMailCode.setEnabled(true);
                    mGetMailCode.setTextColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_light_blue)));
                    mGetMailCode.setText(R.string.public_resend);
                    // The mail countdown ending also sets the flag, but it hides the voice entry
                    // because voice applies only to SMS.
                    mIsOverTimeControl = true;
                    mGetVoice.setVisibility(View.INVISIBLE);
                }
        }
    }
    /**
     * It is also returned as "type" in the result and in the EventBus event, and confirm uses it
     * to decide which field must be filled.
     */
    private int mCurType;  // 当前验证方式。0：短信 2：谷歌 3：短信和谷歌 5：邮箱
    private int mVoiceCounter;
    private int mMailCounter;

    TextView mCancel;
    TextView mChangeTextView;
    Button mConfirm;
    TextView mGetVoice;

    ViewGroup mLayoutMessageVerify;
    ViewGroup mLayoutGoogleVerify;
    LinearLayout mLayoutChangeType;

    ViewGroup mLayoutEmailVerify;
    private boolean mUseEventBus;
    private int mEventBusCode;

    /**
     * Example: when launched with verify_code_error true and count_time 25, the first countdown
     * starts at 25. After any successful resend, isReSend makes every later countdown start at 60.
     * sendEmptyMessage runs the first tick right away.
     */
    private void resetCountDown() {
        if (isVerifyCodeError && !isReSend) {
            mCounter = mCountTime;
        } else {
            mCounter = 60;
        }
        mBKHandler.sendEmptyMessage(MSG_SMS);
    }
    /**
     * Email countdowns always start at 60 seconds, whatever was passed at launch.
     */
    private void resetEmailCountDown() {
        mMailCounter = 60;
        mBKHandler.sendEmptyMessage(MSG_MAIL);
    }

    /**
     * Starts the 60-second voice countdown that keeps the voice entry disabled until it expires.
     */
    private void resetVoiceCountDown() {
        mVoiceCounter = 60;
        mBKHandler.sendEmptyMessage(MSG_VOICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.VERIFY_CODE, getClass()
                .getSimpleName());
    }

    /**
     * Clearing all pending messages stops the countdown ticks, so handleMessage does not run
     * against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Misc.hideSoftInputKeyboard(this, mMessageCodeInput);
        mBKHandler.removeCallbacksAndMessages(null);
    }

    /**
     * type 0 requests an SMS text and type 1 a voice call. Login codes use "login_verify" and all
     * other codes use "transfer", unless mSmsType overrides it. The phone request is used only
     * when neither email nor WeChat code is set, and email wins when both are set. All three
     * callbacks do the same work on success: store the verify way, mark a resend, and start the
     * matching countdown.
     */
    private void verifyCode(final int type) {
        String smsType = Result.isLoginVerifyCode(mCode) ? "login_verify" : "transfer";
        if (!Misc.isEmptyOrNull(mSmsType)) {
            smsType = mSmsType;
        }
        if (Misc.isEmptyOrNull(mEmail) && Misc.isEmptyOrNull(mWeixinAccessCode))
            GetPhoneCodeTask.execute(type, mArea, mPhoneNumber, smsType, new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
                @Override
                public void onTaskFinished(int status, String message, GetPhoneCodeTask.SmsCodeDao object) {
                    if (Result.isSuccess(status)) {
                        if (object != null) {
                            mControlVerifyWay = object.getVerifyWay();
                        }
                        // From now on resetCountDown ignores the count time passed at launch.
                        isReSend = true;
                        if (type == 0) {
                            Misc.showToast(VerifyCodeActivity.this, R.string.msg_send_code_success);
                            resetCountDown();
                        } else if (type == 1) {
                            resetVoiceCountDown();
                        }
                    } else {
                        Misc.showToast(VerifyCodeActivity.this, getString(R.string.msg_send_code_failed) + message);
                    }
                }
            }, null);
        else {
            if (!Misc.isEmptyOrNull(mEmail)) {
                GetPhoneCodeTask.executeEmail(mEmail, smsType, new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
                    @Override
                    public void onTaskFinished(int status, String message, GetPhoneCodeTask.SmsCodeDao object) {
                        if (Result.isSuccess(status)) {
                            if (object != null) {
                                mControlVerifyWay = object.getVerifyWay();
                            }
                            isReSend = true;
                            if (type == 0) {
                                Misc.showToast(VerifyCodeActivity.this, R.string.msg_send_code_success);
                                resetCountDown();
                            } else if (type == 1) {
                                resetVoiceCountDown();
                            }
                        } else {
                            Misc.showToast(VerifyCodeActivity.this, getString(R.string.msg_send_code_failed) + message);
                        }
                    }
                }, null);
            } else {
                GetPhoneCodeTask.executeWxAccessCode(mWeixinAccessCode, smsType, new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
                    @Override
                    public void onTaskFinished(int status, String message, GetPhoneCodeTask.SmsCodeDao object) {
                        if (Result.isSuccess(status)) {
                            if (object != null) {
                                mControlVerifyWay = object.getVerifyWay();
                            }
                            isReSend = true;
                            if (type == 0) {
                                Misc.showToast(VerifyCodeActivity.this, R.string.msg_send_code_success);
                                resetCountDown();
                            } else if (type == 1) {
                                resetVoiceCountDown();
                            }
                        } else {
                            Misc.showToast(VerifyCodeActivity.this, getString(R.string.msg_send_code_failed) + message);
                        }
                    }
                }, null);
            }
        }
    }

    /**
     * Cancel returns RESULT_CANCELED with no data. Confirm checks only the fields the active mode
     * needs: for non-login SMS plus Google both are required, while for login SMS plus Google and
     * for SMS or email only the visible one is checked.
     */
    public void onViewClicked(View view) {
        Intent data;
        String code;
        int id = view.getId();
        if (id == R.id.cancel) {
            Misc.hideSoftInputKeyboard(this, mMessageCodeInput);
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.get_message_code) {
            verifyCode(0);
        } else if (id == R.id.confirm) {
            code = mMessageCodeInput.getText().toString();
            String gacode = mGoogleCodeInput.getText().toString();
            String emailCode = mMailCodeInput.getText().toString();

            // In the login SMS plus Google case, mCurType is either 0 or 2, so one of the two
            // field checks always applies.
            if(Result.isNeedGASMSCode(mCode)){
                if (!Result.isLoginVerifyCode(mCode)) {
                    if (Misc.isEmptyOrNull(code) || Misc.isEmptyOrNull(gacode)) {
                        Misc.showToast(this, R.string.public_code_can_not_empty);
                        return;
                    }
                }else{
                    if (mCurType == 0) {
                        if (Misc.isEmptyOrNull(code)) {
                            Misc.showToast(this, R.string.public_code_can_not_empty);
                            return;
                        }
                    } else if (mCurType == 2) {
                        if (Misc.isEmptyOrNull(gacode)) {
                            Misc.showToast(this, R.string.public_code_can_not_empty);
                            return;
                        }
                    }
                }
            }else if(Result.isOnlyNeedGACode(mCode)){
                if (Misc.isEmptyOrNull(gacode)) {
                    Misc.showToast(this, R.string.public_code_can_not_empty);
                    return;
                }
            }else if(Result.isOnlyNeedSMSCode(mCode)){
                if (Misc.isEmptyOrNull(code)) {
                    Misc.showToast(this, R.string.public_code_can_not_empty);
                    return;
                }
            }else if(Result.isNeedSmsEmailCode(mCode)){ // 邮箱短信验证码
                if (mCurType == 0) {
                    if (Misc.isEmptyOrNull(code)) {
                        Misc.showToast(this, R.string.public_code_can_not_empty);
                        return;
                    }
                }else if (mCurType == 5) {
                    if (Misc.isEmptyOrNull(emailCode)) {
                        Misc.showToast(this, R.string.public_code_can_not_empty);
                        return;
                    }
                }
            }else if(Result.isOnlyNeedEmailCode(mCode)){ // 只使用邮箱
                if (Misc.isEmptyOrNull(emailCode)) {
                    Misc.showToast(this, R.string.public_code_can_not_empty);
                    return;
                }
            }

            // All three strings are returned even when empty, together with the mode, the seconds
            // left and the error flag, so the caller can reopen the screen and continue the same
            // countdown.
            data = new Intent();
            data.putExtra("code", code);
            data.putExtra("gacode", gacode);
            data.putExtra("emailCode", emailCode);
            data.putExtra("type", mCurType);
            data.putExtra(COUNT_TIME, mCounter);
            data.putExtra(VERIFY_CODE_ERROR, isVerifyCodeError);
            if (mUseEventBus) {
                // The event carries mEventBusCode so the receiver can match it to its own request.
                // It holds the SMS and Google codes but not the email code, and it is posted
                // before setResult and finish.
                EventBus.getDefault().post(new FlashConvertEvent(mEventBusCode, mCounter, mCurType, code, gacode)) ;
            }
            setResult(RESULT_OK, data);
            Misc.hideSoftInputKeyboard(this, mMessageCodeInput);
            finish();
        }
    }
}
