/*
 * Runs a phone-number login screen with two switchable inputs, SMS code and password, plus a
 * WeChat authorization entry and links to email login, password reset and country selection.
 * onCreate binds views, hides the unused parts of the shared layout, builds the agreement text
 * with clickable spans and attaches listeners. The login button dispatches on loginMode to a
 * validator, which calls LoginBySmsTask or LoginV3Task; both replies meet in handleLoginResult.
 * That method either opens VerifyCodeActivity, whose answer returns through onActivityResult and
 * replays the same login with the verification fields set, or stores the session and closes.
 * WeChat results arrive as a WXLoginEvent on EventBus. A weak-referenced Handler drives the
 * 60-second resend countdowns.
 */
package com.ralrinia.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.main.my.CountrySelectActivity;
import com.ralrinia.app.main.my.ResetPasswordActivity;
import com.ralrinia.app.main.my.SetNewUserPasswordActivity;
import com.ralrinia.app.main.my.ThirdLoginBoundActivity;
import com.ralrinia.app.main.my.VerifyCodeActivity;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.main.my.LoginAccountActivity;
import com.ralrinia.app.main.other.MessageActivity;
import com.ralrinia.app.main.other.WebViewActivity;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.event.WXLoginEvent;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.LoginBySmsTask;
import com.ralrinia.app.protocol.btckan.LoginV3Task;
import com.ralrinia.app.protocol.btckan.ThirdLoginTask;
import com.ralrinia.app.protocol.btckan.WXLoginCheckTask;
import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.common.dao.AppDisplayConfig;
import com.ralrinia.app.protocol.btckan.common.model.AccountInfo;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Country;
import com.ralrinia.app.util.SecurityUtils;
import com.ralrinia.app.util.RSAUtils;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.SignInUpWay;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login/signup screen with multiple modes: SMS code, phone+password, and third-party.
 */
public class LoginOrSignupActivity extends BaseActivity implements View.OnFocusChangeListener, IEditTextChangeListener, Comparator<Country> {

    private static final int DEFAULT_REQUEST_CODE = 100;
    /**
     * Request code under which VerifyCodeActivity answers a phone login's verification step;
     * onActivityResult uses it to replay the login for the current mode.
     */
    public static final int REQUEST_CODE_VERIFY_CODE = 101;
    /**
     * Request code for the verification step of a WeChat login; its answer replays
     * loginThirdPartyAccount with the saved wxLoginCheckDao.
     */
    public static final int REQUEST_CODE_VERIFY_THIRD = 102;

    /**
     * Only MODE_CODE and MODE_PASSWORD are ever assigned to loginMode in this class; the email
     * entry hands off to LoginAccountActivity instead.
     */
    public static final int MODE_CODE = 1;
    public static final int MODE_PASSWORD = 2;
    public static final int MODE_EMAIL = 3;

    /**
     * Starts in SMS-code mode. After each change, updateLoginModeViews must run so the visible
     * input rows match the mode.
     */
    private int loginMode = MODE_CODE;
    /**
     * Text of the country-code field when only the prefix is present. The validators treat a
     * trimmed exact match as a missing dial code.
     */
    public final String plusSign = "+";

    @Bind(R.id.left_btn)
    IconTextView leftBtn;

    @Bind(R.id.login_area)
    LinearLayout loginArea;

    @Bind(R.id.auth_login_area)
    LinearLayout mAuthLoginArea;

    // Login mode switch
    @Bind(R.id.input_email_area)
    LinearLayout inputEmailArea;
    @Bind(R.id.phone_input_area)
    LinearLayout inputPhoneArea;
    @Bind(R.id.input_codes_area)
    LinearLayout inputCodesArea;
    @Bind(R.id.input_pwd_area)
    LinearLayout inputPwdArea;

    // Login button
    @Bind(R.id.login_btn)
    TextView loginBtn;

    @Bind(R.id.login_type_tv)
    TextView mLoginTypeTv;
    @Bind(R.id.big_login_type_tv)
    TextView mBigLoginTypeTv;

    // Toggle login method
    @Bind(R.id.change_to_pwd_login)
    TextView changeToPwdLogin;
    @Bind(R.id.code_login_tip_area)
    LinearLayout codeLoginTipArea;

    // Phone login
    @Bind(R.id.country_code)
    TextView countryCode;
    @Bind(R.id.phone_input_edittext)
    ClearableEditText phoneInputEdittext;

    @Bind(R.id.pwd_login_tip_area)
    RelativeLayout pwdLoginTipArea;

    // Code login
    @Bind(R.id.code_input_edittext)
    ClearableEditText codeInputEdittext;
    @Bind(R.id.invite_edittext)
    ClearableEditText inviteCodeEdittext;
    @Bind(R.id.get_codes_textview)
    TextView getCodesTextview;
    @Bind(R.id.get_voice)
    TextView mGetVoice;

    // Email login
    @Bind(R.id.email_input_edittext)
    ClearableEditText emailInputEditText;
    @Bind(R.id.email_login_area)
    LinearLayout emailLoginArea;

    // Password login
    @Bind(R.id.pwd_input_edittext)
    ClearableEditText pwdInputEdittext;
    @Bind(R.id.forget_pwd)
    TextView forgetPwd;

    // Third party login
    @Bind(R.id.wechat_login_area)
    LinearLayout wechatLoginLayout;

    /**
     * Underline views under the inputs; onFocusChange colors the one beneath the focused field.
     */
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.line3)
    View line3;
    @Bind(R.id.line4)
    View line4;

    /**
     * privacy1 and privacy2 carry the agreement text. onCreate uses one line for Chinese and two
     * lines for other languages.
     */
    @Bind(R.id.privacy1)
    TextView privacy1;
    @Bind(R.id.privacy2)
    TextView privacy2;

    // Track login attempt state
    private String verifyCode;
    /**
     * verifyCode, gaCode and verifyType hold the answer of the last verification step.
     * clearPendingLoginInfo empties all three before each fresh login or WeChat attempt.
     * handleLoginResult empties the first two after any reply that does not ask for verification.
     */
    private String gaCode;
    private String verifyType;

    private Dialog loadingDialog;

    /**
     * Seconds left on the SMS and voice resend timers. Each is set to 60 when its request succeeds
     * and decremented once per handler tick.
     */
    private int codeCountdown;
    private int voiceCountdown;

    /**
     * supportsVoiceCode comes from the last successful SMS request; voiceCodeReady turns true when
     * the SMS timer runs out. The voice button is shown only when both are true.
     */
    private boolean supportsVoiceCode = false;
    private boolean voiceCodeReady = false;

    /**
     * Counts wrong-password replies. It resets when the phone text changes in password mode; from
     * the third failure on, a dialog replaces the usual result handling.
     */
    private int passwordFailCount = 0;

    @Bind(R.id.login_bg)
    RelativeLayout mLoginBg;

    /**
     * Built during field initialization on the main thread, so the no-argument Handler uses the
     * main looper and its UI updates run there. onDestroy removes its pending messages.
     */
    private Handler countdownHandler = new ActivityHandler(this);

    /**
     * Reply of the last WeChat binding check, kept so the REQUEST_CODE_VERIFY_THIRD answer can
     * retry the third-party login with the same access code.
     */
    private WXLoginCheckTask.WXLoginCheckDao wxLoginCheckDao;

    /**
     * Static, and holding the activity only through a weak reference, so queued countdown messages
     * do not keep a destroyed activity reachable.
     */
    private static class ActivityHandler extends Handler {

        private final WeakReference<LoginOrSignupActivity> activityRef;

        public ActivityHandler(LoginOrSignupActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been collected; a message that arrives then is dropped.
            LoginOrSignupActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // what 1 ticks the SMS resend timer and what 2 ticks the voice timer. Each live tick
            // posts the next one a second later until the count runs out.
            switch (msg.what) {
                case 1: //发送验证码倒计时
                    // Post-decrement: the test uses the old value and the label shows the new one.
                    // From 60, the first tick shows 59 and the sixtieth shows 0. The sixty-first
                    // tick (old value 0) ends the countdown, about 60 s after the first.
                    if (activity.codeCountdown-- > 0) {
                        activity.getCodesTextview.setEnabled(false);
                        activity.getCodesTextview.setTextColor(activity.getResources().getColor(R.color.color_T12));
                        activity.getCodesTextview.setText(String.format(activity.getResources().getString(R.string.seconds_later_resend), String.valueOf(activity.codeCountdown)));
                        Message m = obtainMessage();
                        m.what = 1;
                        this.sendMessageDelayed(m, 1000);
                    } else {
                        activity.getCodesTextview.setEnabled(true);
                        activity.getCodesTextview.setText(R.string.resend);
                        activity.getCodesTextview.setTextColor(activity.getResources().getColor(R.color.color_T8));
                        activity.voiceCodeReady = true;
                        if (activity.supportsVoiceCode) {
                            activity.mGetVoice.setVisibility(View.VISIBLE);
                        } else {
                            activity.mGetVoice.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2: //语音验证码倒计时
                    // Same post-decrement pattern as the SMS timer. This branch never touches
                    // voiceCodeReady or supportsVoiceCode.
                    if (activity.voiceCountdown-- > 0) {
                        activity.mGetVoice.setEnabled(false);
                        activity.mGetVoice.setText(String.format(activity.getResources().getString(R.string.get_voice_code__format_tip), activity.voiceCountdown));
                        activity.mGetVoice.setTextColor(activity.getResources().getColor(R.color.color_T12));
                        Message m = obtainMessage();
                        m.what = 2;
                        this.sendMessageDelayed(m, 1000);
                    } else {
                        activity.mGetVoice.setEnabled(true);
                        activity.mGetVoice.setText(R.string.get_voice_code_tip);
                        activity.mGetVoice.setTextColor(activity.getResources().getColor(R.color.color_T8));
                    }
                    break;
            }
        }
    }

    /**
     * Phone text seen at the previous textChange call, used to tell when the number itself was
     * edited.
     */
    private String lastPhone = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginOrSignupActivity.class);
        context.startActivity(intent);
    }

    /**
     * setFlags replaces any flags already on the intent instead of adding to them.
     */
    public static void startWithFlags(Context context, int flags) {
        Intent intent = new Intent(context, LoginOrSignupActivity.class);
        intent.setFlags(flags);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        UiUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_signup);
        // Registered here and unregistered in onDestroy; the registration lets onCallBack receive
        // the WeChat authorization event while the screen exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // The layout is shared with LoginAccountActivity: this screen shows its own form, not that one's.
        mLoginBg.setVisibility(View.VISIBLE);
        for (int id : new int[]{R.id.toolbar, R.id.login_indicator, R.id.view_pager, R.id.google_login}) findViewById(id).setVisibility(View.GONE);
        // Prefills the dial code from the default country. If no default is known, the field keeps
        // the layout's own text.
        String fromCountry = UiUtils.getDefaultCountry();
        if (!UiUtils.isEmpty(fromCountry)) {
            countryCode.setText("+" + Country.getDialCode(fromCountry));
        }

        // Applies the initial MODE_CODE titles and visibilities before any listener is attached.
        updateLoginModeViews();

        // Focus changes recolor the underline of each of the four inputs. Text changes on the
        // code, phone and password fields restyle the login button; the email field gets no text
        // listener.
        this.phoneInputEdittext.setOnFocusChangeListener(this);
        this.codeInputEdittext.setOnFocusChangeListener(this);
        this.pwdInputEdittext.setOnFocusChangeListener(this);
        this.emailInputEditText.setOnFocusChangeListener(this);

        this.codeInputEdittext.setIEditTextChangeListener(this);
        this.phoneInputEdittext.setIEditTextChangeListener(this);
        this.pwdInputEdittext.setIEditTextChangeListener(this);

        // Chinese is chosen by an explicit ZH setting or, under AUTO, by a device language code of
        // zh. The choice decides how the agreement text is laid out below.
        boolean isAutoChinese = false;
        if (Config.getInstance().getLanguage() == Language.AUTO) {
            if (UiUtils.getLanguage().toLowerCase().equals("zh")) {
                isAutoChinese = true;
            }
        } else {
            if (Config.getInstance().getLanguage() == Language.ZH) {
                isAutoChinese = true;
            }
        }
        // Chinese layout: the lead-in and both links form one spannable in privacy1, and privacy2
        // is hidden.
        if (isAutoChinese) {
            privacy2.setVisibility(View.GONE);
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            String tips = getResources().getString(R.string.pre_login_tips);
            String agreementText = getResources().getString(R.string.btckan_agreement);
            String andText = getResources().getString(R.string.special_char_and);
            String privacyPolicyText = getResources().getString(R.string.btckan_privacy_policy);
            spannable.append(tips);
            spannable.append(agreementText).append(andText).append(privacyPolicyText);

            // Span indexes follow append order. If tips has 10 chars and agreementText has 6, the agreement
            // span covers [10, 16).
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_T8)), tips.length(), tips.length() + agreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A clickable span over the same range as the color span opens the agreement page. The
            // protocol type stored in Config picks which of two agreement pages is opened.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String agreement;
                    if (101 == Config.getInstance().getProtocolType()) {
                        agreement = "https://app.example/zh/protocol-v1";
                    } else {
                        agreement = "https://app.example/zh/protocol-v2";
                    }
                    WebViewActivity.startActivity(LoginOrSignupActivity.this, agreement);
                }

                // Not calling super skips ClickableSpan's default link color and underline. The
                // ForegroundColorSpan color therefore shows with no underline.
                @Override
                public void updateDrawState(TextPaint tp) {
                    // 重写此方法
                    tp.setUnderlineText(false);
                }
            }, tips.length(), tips.length() + agreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_T8)), spannable.length() - privacyPolicyText.length(), spannable.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // privacyPolicyText is appended last, so the final privacyPolicyText.length() chars are exactly the
            // privacy-policy text.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebViewActivity.startActivity(LoginOrSignupActivity.this, "https://app.example/zh/privacy");
                }

                @Override
                public void updateDrawState(TextPaint tp) {
                    // 重写此方法
                    tp.setUnderlineText(false);
                }
            }, spannable.length() - privacyPolicyText.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            privacy1.setText(spannable);
            // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the text
            // is styled but not clickable.
            privacy1.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Other languages: privacy1 shows only the lead-in tips, and privacy2 holds the two
            // links on their own.
            privacy2.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            String tips = getResources().getString(R.string.pre_login_tips);
            String agreementText = getResources().getString(R.string.btckan_agreement);
            String andText = getResources().getString(R.string.special_char_and);
            String privacyPolicyText = getResources().getString(R.string.btckan_privacy_policy);
            spannable.append(agreementText).append(andText).append(privacyPolicyText);

            privacy1.setText(tips);
            // Here the spannable starts with agreementText, so the agreement span begins at 0.
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, agreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String agreement;
                    // Same protocol-type choice as in the Chinese branch, opening the English
                    // pages.
                    if (101 == Config.getInstance().getProtocolType()) {
                        agreement = "https://app.example/en/protocol-v1";
                    } else {
                        agreement = "https://app.example/en/protocol-v2";
                    }
                    WebViewActivity.startActivity(LoginOrSignupActivity.this, agreement);
                }

                @Override
                public void updateDrawState(TextPaint tp) {
                    // 重写此方法
                    tp.setUnderlineText(false);
                }
            }, 0, agreementText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), spannable.length() - privacyPolicyText.length(), spannable.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebViewActivity.startActivity(LoginOrSignupActivity.this, "https://app.example/en/privacy");
                }

                @Override
                public void updateDrawState(TextPaint tp) {
                    // 重写此方法
                    tp.setUnderlineText(false);
                }
            }, spannable.length() - privacyPolicyText.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            privacy2.setText(spannable);
            privacy2.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Listeners are attached last, once every bound view and the initial mode are in place.
        setupClickListeners();
    }

    /**
     * Attaches all click handlers. Most open another screen; the login, code, voice and WeChat
     * handlers start the flows further below.
     */
    private void setupClickListeners() {
        // Tapping the tip area swaps code and password mode. updateLoginModeViews also empties
        // both the password and the code input.
        codeLoginTipArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (loginMode) {
                    case MODE_CODE:
                        loginMode = MODE_PASSWORD;
                        break;
                    case MODE_PASSWORD:
                        loginMode = MODE_CODE;
                        break;
                    default:
                        break;
                }
                updateLoginModeViews();
            }
        });

        // Pending verification is cleared first, so a tap starts a login without a second-factor
        // code; only onActivityResult replays with one.
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.hideKeyboard(LoginOrSignupActivity.this);
                clearPendingLoginInfo();
                switch (loginMode) {
                    case MODE_CODE:
                        loginWithPhoneCode();
                        break;
                    case MODE_PASSWORD:
                        loginWithPassword();
                        break;
                    default:
                        break;
                }
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Email login is handled entirely by LoginAccountActivity, not by this screen's modes.
        emailLoginArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginAccountActivity.startActivity(LoginOrSignupActivity.this, LoginAccountActivity.LOGIN_MAIL);
            }
        });

        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResetPasswordActivity.startActivity(LoginOrSignupActivity.this);
            }
        });

        countryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountrySelectActivity.startActivityForResult(LoginOrSignupActivity.this, CountrySelectActivity.CODE_SELECT_COUNTRY);
            }
        });

        // sendSmsCode disables this button. It stays disabled until the request fails or the
        // 60-second countdown ends.
        getCodesTextview.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                LoginOrSignupActivity.this.sendSmsCode();
            }
        });

        // Clears pending verification, then asks the WeChat app for user-info authorization.
        // onCallBack handles the WXLoginEvent that carries the resulting code.
        wechatLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearPendingLoginInfo();
                UiUtils.runAfterCheck(LoginOrSignupActivity.this, new UiUtils.ActionCallback() {
                    @Override
                    public void onProceed() {
                        IWXAPI api = WXAPIFactory.createWXAPI(LoginOrSignupActivity.this, "YOUR_WECHAT_APP_ID", true);
                        if (!api.isWXAppInstalled()) {
                            UiUtils.showToastWithDuration(LoginOrSignupActivity.this, getResources().getString(R.string.weixin_not_install), Toast.LENGTH_SHORT);
                        }
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk";
                        api.sendReq(req);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        // Voice code: checks the dial code and phone like sendSmsCode, then asks for confirmation
        // in a dialog that shows the end of the number.
        mGetVoice.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                final String country = LoginOrSignupActivity.this.getCountryCode();
                if (UiUtils.isEmpty(country) || country.trim().equals(plusSign)) {
                    UiUtils.showToastRes(LoginOrSignupActivity.this, R.string.msg_area_code_can_not_be_empty);
                    return;
                }
                final String phone = LoginOrSignupActivity.this.phoneInputEdittext.getText().toString().trim();
                if (UiUtils.isEmpty(phone)) {
                    UiUtils.showToastRes(LoginOrSignupActivity.this, R.string.msg_phone_number_can_not_be_empty);
                    return;
                }
                // Keeps the last four characters of a longer number: for 13800001234 (length 11)
                // the start index is 7, giving 1234.
                String end = phone.substring(phone.length() - 4 > 0 ? phone.length() - 4 : phone.length());
                String msg = String.format(getResources().getString(R.string.tip_send_voice_to_target_phone), end);
                BKDialogManager.showBKDialog(LoginOrSignupActivity.this, "", msg
                        , new String[]{getResources().getString(R.string.confirm), getResources().getString(R.string.cancel)}
                        , new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Disabled before the request. requestVoiceCode re-enables it on failure,
                        // and the voice countdown re-enables it when the count runs out.
                        LoginOrSignupActivity.this.setVoiceButtonEnabled(false);
                        // The type argument is 1 here, where sendSmsCode passes 0 for the SMS
                        // request.
                        requestVoiceCode(1, country, phone); //发送手机语音验证码
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }}, R.color.blue, UiUtils.getAttrResId(LoginOrSignupActivity.this, R.attr.text_normal));
            }
        });
    }

    /**
     * Makes the views match loginMode. Code mode shows the code row and, when allowed, the voice
     * button; any other mode shows the password row and the forgot-password link. Both inputs are
     * emptied on every call, so switching modes discards typed codes and passwords.
     */
    private void updateLoginModeViews() {
        if (loginMode == MODE_CODE) { //短信登录
            mBigLoginTypeTv.setText(R.string.title_phone_code_login);
            mLoginTypeTv.setVisibility(View.VISIBLE);
            mLoginTypeTv.setText(R.string.alert_first_login_with_code);
            changeToPwdLogin.setText(R.string.login_by_password);
            inputPwdArea.setVisibility(View.GONE);
            inputCodesArea.setVisibility(View.VISIBLE);
            forgetPwd.setVisibility(View.INVISIBLE);
            // Same visibility rule as updateVoiceButtonVisibility.
            mGetVoice.setVisibility((supportsVoiceCode && voiceCodeReady) ? View.VISIBLE : View.GONE);
        } else { //密码登录
            mBigLoginTypeTv.setText(R.string.login_by_userpassword);
            mLoginTypeTv.setVisibility(View.INVISIBLE);
            changeToPwdLogin.setText(R.string.tip_change_to_code_login);
            inputPwdArea.setVisibility(View.VISIBLE);
            inputCodesArea.setVisibility(View.GONE);
            forgetPwd.setVisibility(View.VISIBLE);
            mGetVoice.setVisibility(View.GONE);
            // Leaving code mode resets voiceCodeReady. After returning to code mode, the voice
            // button stays hidden until another SMS countdown completes.
            voiceCodeReady = false;
        }
        pwdInputEdittext.setText("");
        codeInputEdittext.setText("");
    }

    private void updateVoiceButtonVisibility() {
        mGetVoice.setVisibility(supportsVoiceCode && voiceCodeReady ? View.VISIBLE : View.GONE);
    }

    private View.OnTouchListener createScrollTouchListener(final NestedScrollView scrollView) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UiUtils.hideKeyboardFrom(LoginOrSignupActivity.this, scrollView);
                return false;
            }
        };
    }

    /**
     * Only RESULT_OK replies with data are handled. A cancelled verification starts no login and
     * leaves the pending fields as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == CountrySelectActivity.CODE_SELECT_COUNTRY) { //选择国家
                // The picker returns a country key, which is turned into its dial code here. An
                // empty dial code leaves the current one in place.
                String code = Country.getDialCode(data.getStringExtra("code"));
                if (!UiUtils.isEmpty(code)) {
                    countryCode.setText("+" + code);
                    phoneInputEdittext.requestFocus();
                }

            } else if (requestCode == REQUEST_CODE_VERIFY_CODE) { //验证码回调
                // Stores the verification answer, then reruns the login for the current mode.
                // loginWithPhoneCode and loginV2 read these fields.
                this.verifyCode = data.getStringExtra("code");
                this.gaCode = data.getStringExtra("gacode");
                this.verifyType = data.getStringExtra("type");

                switch (loginMode) {
                    case MODE_CODE:
                        loginWithPhoneCode();
                        break;
                    case MODE_PASSWORD:
                        loginWithPassword();
                        break;
                    default:
                        break;
                }

            } else if (requestCode == REQUEST_CODE_VERIFY_THIRD) { //微信登录验证回调
                this.verifyCode = data.getStringExtra("code");
                this.gaCode = data.getStringExtra("gacode");
                this.verifyType = data.getStringExtra("type");

                // wxLoginCheckDao was saved by handleWechatCheckResult; loginThirdPartyAccount
                // finishes the screen when it is null.
                loginThirdPartyAccount(wxLoginCheckDao);
            }
        }
    }

    /**
     * 手机号+验证码登录
     */
    private void loginWithPhoneCode() {
        // Checks the dial code, phone and SMS code in that order; the first missing one gets a
        // toast and focus. Only when all three are present does it call loginBySms, through
        // UiUtils.runAfterCheck.
        final String countryCode = this.countryCode.getText().toString().trim();
        if (UiUtils.isEmpty(countryCode) || countryCode.trim().equals(plusSign)) {
            UiUtils.showToastRes(LoginOrSignupActivity.this, R.string.msg_area_code_can_not_be_empty);
            LoginOrSignupActivity.this.countryCode.requestFocus();
            return;
        }
        final String phone = this.phoneInputEdittext.getText().toString().trim();
        if (UiUtils.isEmpty(phone)) {
            UiUtils.showToastRes(LoginOrSignupActivity.this, R.string.msg_phone_number_can_not_be_empty);
            LoginOrSignupActivity.this.phoneInputEdittext.requestFocus();
        } else {
            final String code = this.codeInputEdittext.getText().toString().trim();
            if (UiUtils.isEmpty(code)) {
                UiUtils.showToastRes(LoginOrSignupActivity.this, R.string.msg_verify_code_can_not_empty);
                LoginOrSignupActivity.this.codeInputEdittext.requestFocus();
            } else {
                // The invite code is optional and is passed on as typed, even when empty.
                final String inviteCode = this.inviteCodeEdittext.getText().toString().trim();
                UiUtils.runAfterCheck(this, new UiUtils.ActionCallback() {
                    @Override
                    public void onProceed() {
                        // gaCode here is the field; it is non-null only when onActivityResult
                        // replays a verification.
                        loginBySms(phone.trim(),
                                code,
                                countryCode,
                                inviteCode,
                                gaCode);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    /**
     * 手机号+密码登录
     */
    private void loginWithPassword() {
        // Same checks as loginWithPhoneCode, but for the password. The password is not trimmed, so
        // leading and trailing spaces are part of it.
        final String countryCode = this.countryCode.getText().toString().trim();
        if (UiUtils.isEmpty(countryCode) || countryCode.trim().equals(plusSign)) {
            UiUtils.showToastRes(LoginOrSignupActivity.this, R.string.msg_area_code_can_not_be_empty);
            LoginOrSignupActivity.this.countryCode.requestFocus();
            return;
        }
        final String phone = this.phoneInputEdittext.getText().toString().trim();
        if (UiUtils.isEmpty(phone)) {
            UiUtils.showToastRes(LoginOrSignupActivity.this, R.string.msg_phone_number_can_not_be_empty);
            LoginOrSignupActivity.this.phoneInputEdittext.requestFocus();
        } else {
            final String pwd = this.pwdInputEdittext.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                UiUtils.showToastRes(LoginOrSignupActivity.this, R.string.msg_password_can_not_empty);
                LoginOrSignupActivity.this.pwdInputEdittext.requestFocus();
            } else {
                UiUtils.runAfterCheck(this, new UiUtils.ActionCallback() {
                    @Override
                    public void onProceed() {
                        loginV2(phone.trim(),
                                pwd,
                                countryCode);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    /**
     * 短信验证码登录
     *
     * @param phonenum
     * @param code
     * @param countryCode
     * @param inviteCode
     * @param gaCode
     */
    private void loginBySms(final String phonenum, final String code, final String countryCode, final String inviteCode, final String gaCode) {
        // Shows a loading dialog, runs LoginBySmsTask and passes the reply to handleLoginResult.
        // The listener returns at once if the activity is already finishing.
        final Dialog dialog = UiUtils.showLoadingDialog(this, false);
        LoginBySmsTask.execute(countryCode, phonenum, code, inviteCode, null, gaCode, null, null, new OnTaskFinishedListener<AccountV4Dao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, AccountV4Dao data) {
                if (isFinishing()) {
                    return;
                }
                UiUtils.dismissDialog(dialog);
                handleLoginResult(countryCode, phonenum, resultCode, message, data);
            }
        }, this);
    }

    /**
     * 手机号+密码登录
     *
     * @param mobile
     * @param password
     * @param countryCode
     */
    private void loginV2(final String mobile, final String password, final String countryCode) {
        // The account is sent as the formatted area code joined to the trimmed number. Any pending
        // verifyCode and gaCode travel in the LoginTFADao.
        final Dialog dialog = UiUtils.showLoadingDialog(this, false);
        LoginV3Task.execute(LoginV3Task.AUTH_PHONE
                , AmountFormatter.formatAreaCode(countryCode) + mobile.trim(), password, new LoginV3Task.LoginTFADao(verifyCode, gaCode, null, null, null, null), new OnTaskFinishedListener<AccountV4Dao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, AccountV4Dao data) {
                        if (isFinishing()) {
                            return;
                        }
                        UiUtils.dismissDialog(dialog);

                        // The first two wrong-password replies go through handleLoginResult. From
                        // the third on, a dialog asking the user to check the area code and phone
                        // is shown instead, and the count keeps rising until the phone text
                        // changes.
                        if (resultCode == Result.BK_ERROR_CODE_USER_PASSWORD_FAIL) {
                            passwordFailCount++;
                            if (passwordFailCount >= 3) {
                                BKDialogManager.showBKDialog(LoginOrSignupActivity.this,
                                        getResources().getString(R.string.tip_account_or_password_wrong),
                                        getResources().getString(R.string.tip_check_area_or_phone),
                                        new String[]{getResources().getString(R.string.voice_service_ok)},
                                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }});
                                return;
                            }
                        }
                        handleLoginResult(countryCode, mobile, resultCode, message, data);
                    }
                }, null);
    }

    /**
     * Three outcomes. A verification-required code opens VerifyCodeActivity, which answers through
     * REQUEST_CODE_VERIFY_CODE. A failure or missing data shows an error toast. Otherwise the
     * session is stored and the screen closes.
     */
    private void handleLoginResult(String countryCode, String mobile, int resultCode, String message, AccountV4Dao data) {
        if (Result.isNeedVerifyCode(resultCode)) {
            VerifyCodeActivity.startActivityForResultFromActivity(this, resultCode, REQUEST_CODE_VERIFY_CODE, countryCode, mobile);
        } else {
            // Verification fields are used up once a reply no longer asks for them, so the next
            // login starts without them.
            gaCode = null;
            verifyCode = null;
            if (data == null || Result.isFail(resultCode)) {
                UiUtils.showErrorToast(this, R.string.msg_login_fail, message);
            } else {
                String phone = AmountFormatter.formatAreaCode(countryCode) + mobile.trim();
                AccountInfo accountInfo = new AccountInfo(data.user.name, data.user.id, data.securityConfig.SPEnabled == 1);
                String accessToken = "";
                // The access token arrives Base64-encoded and RSA-encrypted and is decrypted with
                // the server's public key. If either step throws, the stack trace is printed and
                // accessToken stays empty for saveUserLogin.
                try {
                    byte[] bAccessToken = Base64.decode(data.user.access_token.getBytes(), Base64.NO_WRAP);
                    byte[] bAccessTokenRaw = RSAUtils.decryptByPublicKey(bAccessToken, SecurityUtils.getServerSignPublicKey());
                    accessToken = new String(bAccessTokenRaw);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the trade part of the reply is serialized with Gson and stored as the
                // display config.
                AppDisplayConfig appDisplayConfig = new AppDisplayConfig();
                appDisplayConfig.setTrade(data.trade);
                String tradeList = new Gson().toJson(appDisplayConfig);
                // The password-set flag is true only when the server string is exactly "1".
                Config.getInstance().saveUserLogin(SignInUpWay.PHONE, phone, tradeList, accessToken,
                        "1".equals(data.user.isset_password), data);
                BkChatHelper.initBkChat();
                // In a test environment the push login id gets a test_ prefix; otherwise the plain
                // user id is used.
                if (Config.getInstance().judgeIsTestEnvironment(Config.DEFAULT_HOST)) {
                    PushManager.login("test_" + Config.getInstance().getUserId());
                } else {
                    PushManager.login(Config.getInstance().getUserId());
                }
                Config.getInstance().LoginStateChange = true;
                if (data.getUser() != null && data.getUser().getIsNew())
                    GoogleAnalystics.sendEvent(GoogleAnalystics.REGIST, GoogleAnalystics.REGIST, "wechat");
                // setResult comes before finish so the caller receives RESULT_OK. A new user whose
                // password is not set is then sent to SetNewUserPasswordActivity.
                if (!isFinishing()) {
                    setResult(RESULT_OK, null);
                    finish();
                    if (!data.user.isset_password.equals("1") && data.user.is_new == 1) {
                        SetNewUserPasswordActivity.startActivity(LoginOrSignupActivity.this, countryCode, mobile);
                    }
                }
                MessageActivity.clearMessages();
            }
        }
    }

    /**
     * Orders countries by getSortKey using String.compareTo, which compares UTF-16 code units, so
     * "a" sorts after "Z". A null key on either side throws NullPointerException.
     */
    @Override
    public int compare(Country o1, Country o2) {
        return compareCountries(o1, o2);
    }

    public int compareCountries(Country o1, Country o2) {
        String py1 = o1.getSortKey();
        String py2 = o2.getSortKey();
        return py1.compareTo(py2);
    }

    /**
     * Checks the dial code and phone like the login methods, but without moving focus. When both
     * are present it disables the button and requests an SMS code with type 0.
     */
    private void sendSmsCode() {
        final String code = getCountryCode();
        if (UiUtils.isEmpty(code) || code.trim().equals(plusSign)) {
            UiUtils.showToastRes(LoginOrSignupActivity.this, R.string.msg_area_code_can_not_be_empty);
            return;
        }
        final String phone = this.phoneInputEdittext.getText().toString().trim();
        if (UiUtils.isEmpty(phone)) {
            UiUtils.showToastRes(LoginOrSignupActivity.this, R.string.msg_phone_number_can_not_be_empty);
        } else {
            setCodeButtonEnabled(false);
            requestPhoneCode(0, code, phone); //发送手机验证码
        }
    }

    /**
     * Returns the raw text, including the leading "+" and any whitespace; callers compare it with
     * plusSign.
     */
    private String getCountryCode() {
        return countryCode.getText().toString();
    }

    /**
     * A success starts the 60-second SMS countdown. supportsVoiceCode becomes true only when the
     * reply is non-null and its verify way equals 1. A failure toasts the server message and, for
     * type 0, re-enables the code button.
     */
    private void requestPhoneCode(final int type, final String code, final String phone) {
        GetPhoneCodeTask.execute(type, code, phone, "sign_or_login", new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetPhoneCodeTask.SmsCodeDao data) {
                if (isFinishing()) {
                    return;
                }
                if (Result.isSuccess(resultCode)) {
                    startCodeCountdown();
                    if (data != null && data.getVerifyWay() == 1) {
                        supportsVoiceCode = true;
                    } else {
                        supportsVoiceCode = false;
                    }
                } else {
                    UiUtils.showToastText(LoginOrSignupActivity.this, message);
                    if (type == 0) {
                        setCodeButtonEnabled(true);
                    }
                }
            }
        }, null);
    }

    /**
     * Does nothing once the activity is finishing. The enabled and disabled states differ in
     * clickability and text color.
     */
    private void setCodeButtonEnabled(boolean enabled) {
        if (!isFinishing()) {
            if (enabled) {
                getCodesTextview.setEnabled(true);
                getCodesTextview.setTextColor(getResources().getColor(R.color.color_T8));
            } else {
                getCodesTextview.setEnabled(false);
                getCodesTextview.setTextColor(getResources().getColor(R.color.color_T12));
            }
        }
    }

    private void setVoiceButtonEnabled(boolean enabled) {
        if (!isFinishing()) {
            if (enabled) {
                mGetVoice.setEnabled(true);
                mGetVoice.setTextColor(getResources().getColor(R.color.color_T8));
            } else {
                mGetVoice.setEnabled(false);
                mGetVoice.setTextColor(getResources().getColor(R.color.color_T12));
            }
        }
    }

    /**
     * Voice counterpart of requestPhoneCode: success starts the voice countdown, and failure
     * toasts and re-enables the voice button. It leaves supportsVoiceCode unchanged.
     */
    private void requestVoiceCode(final int type, final String code, final String phone) {
        GetPhoneCodeTask.execute(type, code, phone, "sign_or_login", new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetPhoneCodeTask.SmsCodeDao data) {
                if (isFinishing()) {
                    return;
                }
                if (Result.isSuccess(resultCode)) {
                    startVoiceCountdown();
                } else {
                    UiUtils.showToastText(LoginOrSignupActivity.this, message);
                    setVoiceButtonEnabled(true);
                }
            }
        }, null);
    }

    /**
     * Resets the count to 60 and posts the first what-1 tick with no delay, so the label changes
     * at once.
     */
    private void startCodeCountdown() {
        codeCountdown = 60;
        Message msg = countdownHandler.obtainMessage();
        msg.what = 1;
        countdownHandler.sendMessage(msg);
    }

    /**
     * Same as startCodeCountdown, but for the voice timer (what 2).
     */
    private void startVoiceCountdown() {
        voiceCountdown = 60;
        Message msg = countdownHandler.obtainMessage();
        msg.what = 2;
        countdownHandler.sendMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarMode(this, true);
    }

    /**
     * Called by the code, phone and password inputs; every relevant field is reread on each call.
     * The button looks active only when the phone and the current mode's second field are both
     * non-empty. Only its background changes, not its enabled state.
     */
    @Override
    public void textChange(boolean hasInput) {
        if (loginMode == MODE_CODE) {
            if (!UiUtils.isEmpty(this.codeInputEdittext.getText().toString()) &&
                    !UiUtils.isEmpty(this.phoneInputEdittext.getText().toString())) {
                loginBtn.setBackgroundResource(R.drawable.shape_btn_clickable);
            } else {
                loginBtn.setBackgroundResource(UiUtils.getAttrResId(this, R.attr.shape_btn_unclick));
            }
            // An edited phone number withdraws the voice option until the next SMS countdown ends.
            if (voiceCodeReady && !lastPhone.equals(this.phoneInputEdittext.getText().toString())) {
                this.voiceCodeReady = false;
                updateVoiceButtonVisibility();
            }
        } else if (loginMode == MODE_PASSWORD) {
            if (!UiUtils.isEmpty(this.pwdInputEdittext.getText().toString()) &&
                    !UiUtils.isEmpty(this.phoneInputEdittext.getText().toString())) {
                loginBtn.setBackgroundResource(R.drawable.shape_btn_clickable);
            } else {
                loginBtn.setBackgroundResource(UiUtils.getAttrResId(this, R.attr.shape_btn_unclick));
            }
            // A different number starts the wrong-password count over, so the dialog threshold
            // applies per number typed.
            if (!lastPhone.equals(this.phoneInputEdittext.getText().toString())) {
                passwordFailCount = 0; //重置密码登录失败次数
            }
        }
        // Updated after the comparisons above, so each call compares against the phone text from
        // the previous call.
        lastPhone = this.phoneInputEdittext.getText().toString();
    }

    /**
     * Maps each input to its underline (phone to line1, password to line2, code to line3, email to
     * line4). The line turns blue on focus and returns to the theme's divider color on blur; other
     * views are ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        View line = null;
        switch (v.getId()) {
            case R.id.email_input_edittext:
                line = line4;
                break;
            case R.id.phone_input_edittext:
                line = line1;
                break;
            case R.id.pwd_input_edittext:
                line = line2;
                break;
            case R.id.code_input_edittext:
                line = line3;
                break;
        }
        if (line != null) {
            if (hasFocus) {
                line.setBackgroundColor(getResources().getColor(R.color.blue));
            } else {
                line.setBackgroundColor(getResources().getColor(UiUtils.getAttrResId(this, R.attr.divider_up)));
            }
        }
    }

    /**
     * Delivered on the main thread. An event without a code is ignored; otherwise the code is
     * checked with the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(WXLoginEvent event) {
        if (null == event || UiUtils.isEmpty(event.getCode())) {
            return;
        }
        checkWechatLogin(event.getCode());
    }

    /**
     * 检查微信是否已绑定过
     *
     * @param code
     */
    private void checkWechatLogin(final String code) {
        // On success, a null reply finishes the screen and any other reply goes to
        // handleWechatCheckResult. A failure shows the message and keeps the screen open.
        WXLoginCheckTask.execute(code, 1, new OnTaskFinishedListener<WXLoginCheckTask.WXLoginCheckDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, WXLoginCheckTask.WXLoginCheckDao data) {
                if (Result.isSuccess(resultCode)) {
                    if (data == null) {
                        finish();
                    } else {
                        handleWechatCheckResult(data);
                    }
                } else {
                    UiUtils.showToastWithDuration(LoginOrSignupActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        }, this);
    }

    /**
     * 清空登录验证信息
     */
    private void clearPendingLoginInfo() {
        verifyCode = null;
        gaCode = null;
        verifyType = null;
    }

    /**
     * 处理微信登录返回
     *
     * @param data
     */
    private void handleWechatCheckResult(WXLoginCheckTask.WXLoginCheckDao data) {
        if (data == null) {
            finish(); //微信登录失败，取消登录
        } else {
            wxLoginCheckDao = data;
            // bound is compared through String.valueOf. Only a value whose text is "1" logs in
            // directly; anything else opens the binding screen.
            if ("1".equals(String.valueOf(data.bound))) {
                loginThirdPartyAccount(data);
            } else {
                goToThirdPartyBinding(data);
            }
        }
    }

    /**
     * 微信账号登录
     *
     * @param checkDao
     */
    private void loginThirdPartyAccount(final WXLoginCheckTask.WXLoginCheckDao checkDao) {
        // Sends the check's access code and bound value, with any pending gaCode and verifyCode,
        // to ThirdLoginTask. If verification is needed, the cycle restarts through
        // VerifyCodeActivity and REQUEST_CODE_VERIFY_THIRD, and a failure shows a toast. A success
        // with data stores the session like handleLoginResult does, but with SignInUpWay.Third and
        // an empty phone.
        if (checkDao == null) {
            finish(); //取消登录
            return;
        }
        ThirdLoginTask.execute("phone", gaCode, verifyCode, null, checkDao.access_code, 1, checkDao.bound
                , null, null, null, null, null, null, new OnTaskFinishedListener<AccountV4Dao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, AccountV4Dao data) {
                        if (isFinishing()) {
                            return;
                        }
                        if (Result.isNeedVerifyCode(resultCode)) {
                            VerifyCodeActivity.startActivityForResultFromActivityByWxAccessCode(LoginOrSignupActivity.this, resultCode, REQUEST_CODE_VERIFY_THIRD, checkDao.access_code);
                        } else if (Result.isFail(resultCode)) {
                            UiUtils.showToastWithDuration(LoginOrSignupActivity.this, message, Toast.LENGTH_SHORT);
                        } else {
                            if (data != null) {
                                if (Result.isSuccess(resultCode)) {
                                    AccountInfo accountInfo = new AccountInfo(data.user.name, data.user.id, data.securityConfig.SPEnabled == 1);
                                    String accessToken = "";
                                    try {
                                        byte[] bAccessToken = Base64.decode(data.user.access_token.getBytes(), Base64.NO_WRAP);
                                        byte[] bAccessTokenRaw = RSAUtils.decryptByPublicKey(bAccessToken, SecurityUtils.getServerSignPublicKey());
                                        accessToken = new String(bAccessTokenRaw);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    AppDisplayConfig appDisplayConfig = new AppDisplayConfig();
                                    appDisplayConfig.setTrade(data.trade);
                                    String tradeList = new Gson().toJson(appDisplayConfig);
                                    Config.getInstance().saveUserLogin(SignInUpWay.Third, "", tradeList, accessToken,
                                            "1".equals(data.user.isset_password), data);
                                    BkChatHelper.initBkChat();
                                    if (Config.getInstance().judgeIsTestEnvironment(Config.DEFAULT_HOST)) {
                                        PushManager.login("test_" + Config.getInstance().getUserId());
                                    } else {
                                        PushManager.login(Config.getInstance().getUserId());
                                    }
                                    Config.getInstance().LoginStateChange = true;
                                    if (data.getUser() != null && data.getUser().getIsNew())
                                        GoogleAnalystics.sendEvent(GoogleAnalystics.REGIST, GoogleAnalystics.REGIST, "wechat");
                                    finish();
                                }
                                finish();
                            }
                        }
                    }
                }, this);
    }

    /**
     * 去微信账号绑定
     *
     * @param checkDao
     */
    private void goToThirdPartyBinding(WXLoginCheckTask.WXLoginCheckDao checkDao) {
        // The binding screen takes over the flow, so this one closes right after starting it.
        ThirdLoginBoundActivity.startActivity(this, checkDao);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes queued countdown ticks so none runs after destruction, and unregisters from
        // EventBus to match the registration in onCreate.
        super.onDestroy();
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }
}
