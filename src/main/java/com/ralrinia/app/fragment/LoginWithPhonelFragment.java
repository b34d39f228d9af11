/*
 * Runs the phone-number sign-in form. A passkey check comes first, then the form switches to
 * password or SMS-code login. In the PENDING passkey state only the phone field is shown. The
 * first login tap asks LoginManager whether the number has a passkey. The answer either starts a
 * passkey verification activity or sets hasPasswordSet and reveals the password or code inputs.
 * Code requests pass through a GeeTest captcha before GetVerifyCodeTaskV3 is called. A static
 * Handler then ticks two countdowns (SMS and voice) once per second. The fragment also listens on
 * EventBus for a WeChat login code and routes the checked result to login or account binding.
 */
package com.ralrinia.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import com.ralrinia.app.util.ChangeSignInUpWayListener;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.custom.BKColorResourcesHelper;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.login.AfterLoginAction;
import com.ralrinia.app.customview.login.GeeTestUtils;
import com.ralrinia.app.customview.login.LoginManager;
import com.ralrinia.app.customview.login.PasskeyCheckAction;
import com.ralrinia.app.customview.login.PasskeyCheckState;
import com.ralrinia.app.event.WXLoginEvent;
import com.ralrinia.app.main.my.CountrySelectActivity;
import com.ralrinia.app.main.my.ResetPasswordActivity;
import com.ralrinia.app.main.my.ThirdLoginBoundActivity;
import com.ralrinia.app.main.other.BKPasskeyVerifyActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetVerifyCodeTaskV3;
import com.ralrinia.app.protocol.btckan.WXLoginCheckTask;
import com.ralrinia.app.protocol.btckan.common.model.PasskeyOptionsModel;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.CaptchaBean;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Country;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机号登录页面
 */
public class LoginWithPhonelFragment extends BaseFragment implements IEditTextChangeListener, View.OnFocusChangeListener {
    private ChangeSignInUpWayListener mSignInUpWayListener;

    /** The host that swaps this form for the other sign-in way (LoginActivity). */
    public void setSignInUpWayListener(ChangeSignInUpWayListener listener) {
        mSignInUpWayListener = listener;
    }

    /**
     * Bundle keys written by newInstance and read back in onCreate; the "address" key carries the
     * phone account.
     */
    private static final String ARG_AREA_CODE = "arg_area_code";
    private static final String ARG_ADDRESS = "arg_address";
    private static final int COUNT_DOWN = 100;

    /**
     * The two values mGT3GeeTestType takes; the captcha callback switches on them to decide
     * whether an SMS or a voice code is requested.
     */
    public static final String GT3GEETEST_SEND_CODE = "SendCode";
    public static final String GT3GEETEST_SEND_PHONE = "SendPhone";

    public static final int LOGIN_WITH_CODES = 1;
    public static final int LOGIN_WITH_PWD = 2;

    /**
     * Overwritten with LOGIN_WITH_PWD in onCreateView, and later chosen by hasPasswordSet once the
     * passkey check leaves PENDING.
     */
    private int mLoginType = LOGIN_WITH_CODES;
    public final String PREFIX = "+";

    private TextView countryCode;
    private ClearableEditText phoneInputEdittext;
    private ClearableEditText pwdInputEdittext;
    private ClearableEditText codeInputEdittext;
    private TextView getCodesTextview;
    private TextView mGetVoice;
    private Button loginBtn;
    private TextView forgetPwd;
    private Group codeInputGroup;
    private Group pwdInputGroup;
    private View countryCodeViewLayout;
    private View phoneInputMixView;

    private String mGT3GeeTestType;
    private GeeTestUtils mGeeTestUtils;
    /**
     * Seconds left for the SMS and voice resend countdowns; MyHandler decrements them on each
     * tick.
     */
    private int mCounter;
    private int mVoiceCounter;
    /**
     * Set only after a successful SMS-code request whose verify way is 1; together with
     * mPastPeriod it controls whether the voice-code entry is visible.
     */
    private boolean mCanShowVoice = false;
    private boolean mPastPeriod = false; //记录短信验证码倒计时是否已结束
    /**
     * Counts consecutive failed password logins; textChange resets it to zero whenever the phone
     * text differs from lastPhone.
     */
    private int mErrorCount = 0; //密码错误记数

    /**
     * Phone text seen on the previous textChange call, used to detect that the number was edited
     * since then.
     */
    private String lastPhone = "";

    /**
     * GT3
     */
    private String tmpToken;
    /**
     * Token and its type returned by the last successful code request (SMS or voice); both are
     * passed to createSmsLogin and stay null until a request succeeds.
     */
    private String bizType;

    /**
     * Pre-filled area code and phone, taken from arguments or initPreLoginInfo; they override the
     * stored last-login values only when both are non-empty.
     */
    private String mPreAreaCode;
    private String mPrePhoneAccount;
    /**
     * 对应Passkey
     */
    private PasskeyCheckState mPasskeyCheckState = PasskeyCheckState.PENDING;
    /**
     * Challenge parsed from the passkey options JSON and sent with the passkey response in
     * onActivityResult; it stays "" if parsing fails.
     */
    private String mPasskeyChallenge = "";

    /**
     * Whether the account has a password, as reported by the passkey options check; true selects
     * password login and false selects SMS-code login.
     */
    private boolean hasPasswordSet = true;
    /**
     * Stores the pre-fill values as arguments so they are restored with the fragment; onCreate
     * reads them back.
     */
    public static LoginWithPhonelFragment newInstance(String preAreaCode, String prePhoneAccount) {
        LoginWithPhonelFragment fragment = new LoginWithPhonelFragment();
        Bundle args = new Bundle();
        args.putString(ARG_AREA_CODE, preAreaCode);
        args.putString(ARG_ADDRESS, prePhoneAccount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments may be absent when the fragment is created without newInstance; the pre-fill
        // fields then stay null and no pre-fill happens.
        Bundle b = getArguments();
        if (b != null) {
            mPreAreaCode = b.getString(ARG_AREA_CODE);
            mPrePhoneAccount = b.getString(ARG_ADDRESS);
        }
    }

    @Override
    protected String markTrackerValue() {
        return "LoginWithEmailFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds every view before anything else, because the helpers called later
        // (updateLoginTitle, textChange, refreshViewByPasskeyState) dereference them.
        View root = inflater.inflate(R.layout.fragment_login_phone, container, false);
        countryCode = root.findViewById(R.id.country_code);
        phoneInputEdittext = root.findViewById(R.id.phone_input_edittext);
        pwdInputEdittext = root.findViewById(R.id.pwd_input_edittext);
        codeInputEdittext = root.findViewById(R.id.code_input_edittext);
        getCodesTextview = root.findViewById(R.id.get_codes_textview);
        loginBtn = root.findViewById(R.id.login_btn);
        forgetPwd = root.findViewById(R.id.forget_pwd);
        mGetVoice = root.findViewById(R.id.get_voice);
        codeInputGroup = root.findViewById(R.id.code_input_group);
        pwdInputGroup = root.findViewById(R.id.pwd_input_group);
        countryCodeViewLayout = root.findViewById(R.id.country_code_view);
        phoneInputMixView = root.findViewById(R.id.phone_input_edit_layout);

        // The captcha runs first, and its callback then requests the code with the captcha result
        // serialized to JSON via Gson.
        mGeeTestUtils = GeeTestUtils.create(getActivity(),
                new GeeTestUtils.AfterGeeTestAction() {
                    @Override
                    public void doAfterAction(CaptchaBean captchaBean) {
                        String areaCode = getAreaCode();
                        String phone = phoneInputEdittext.getText().toString().trim();
                        // mGT3GeeTestType must be set by the tapped button before startGeeTest,
                        // because this switch decides which request follows the captcha.
                        switch (mGT3GeeTestType) {
                            case GT3GEETEST_SEND_CODE:
                                verifyPhone(areaCode, phone, new Gson().toJson(captchaBean));
                                break;
                            case GT3GEETEST_SEND_PHONE:
                                verifyVoice(areaCode, phone, new Gson().toJson(captchaBean));
                                break;
                            default:
                                break;
                        }
                    }
                });
        // Password mode is laid out first, but resetPasskeyState at the end of this method hides
        // both input groups again.
        mLoginType = LOGIN_WITH_PWD;
        updateLoginTitle();
        phoneInputEdittext.setOnFocusChangeListener(this);
        codeInputEdittext.setOnFocusChangeListener(this);
        pwdInputEdittext.setOnFocusChangeListener(this);
        codeInputEdittext.setIEditTextChangeListener(this);
        phoneInputEdittext.setIEditTextChangeListener(this);
        pwdInputEdittext.setIEditTextChangeListener(this);

        // Area code precedence, with later writes winning: the device's country dial code first,
        // then the last-login area code, then the pre-fill pair. For example, a device code of
        // "+86" and a stored "+1" show "+1", and a pre-fill pair of "+44" with a number shows
        // "+44".
        String cc = Misc.getPhoneCountryCode();
        if (!Misc.isEmptyOrNull(cc))
            countryCode.setText(PREFIX + Country.getDialCode(cc));
        // Setting text here fires textChange through the listener registered just above, so the
        // login button state follows the restored number.
        phoneInputEdittext.setText(Config.getInstance().getLastLoginPhone());
        String lastLoginAreaCode = Config.getInstance().getLastLoginAreaCode();
        if (!Misc.isEmptyOrNull(lastLoginAreaCode)) {
            countryCode.setText(Config.getInstance().getLastLoginAreaCode());
        }
        // Both pre-fill values must be present; a code without a number, or the reverse, is
        // ignored.
        if (!Misc.isEmptyOrNull(mPreAreaCode)
                && !Misc.isEmptyOrNull(mPrePhoneAccount)) {
            countryCode.setText(mPreAreaCode);
            phoneInputEdittext.setText(mPrePhoneAccount);
        }
        initListener();
        // Puts the form in the PENDING passkey state, so the first tap after this always runs the
        // passkey check instead of a login.
        resetPasskeyState();
        // Paired with the unregister in onDestroyView; onCallBack receives WXLoginEvent only while
        // the view exists.
        EventBus.getDefault().register(this);
        return root;
    }

    private void initListener() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Misc.hideKeyboard(getActivity());
                // 先验证基础信息
                if (!checkPhoneValid()) {
                    return;
                }
                // passkey要先做完前置操作
                if (mPasskeyCheckState == PasskeyCheckState.PENDING) {
                    //发送passkey校验
                    String areaCode = countryCode.getText().toString().trim();
                    String phoneNumber = phoneInputEdittext.getText().toString().trim();
                    // The area code goes through FormatUtils.apiFormatAreaCode before the number
                    // is appended, so the passkey lookup gets one combined string rather than the
                    // raw "+code" text.
                    String newPhone = FormatUtils.apiFormatAreaCode(areaCode) + phoneNumber;
                    checkPasskeyLogin(newPhone);
                    return;
                }
                // Reached only after the passkey state has left PENDING, that is, once it is
                // CANCELLED or NOT_BOUND.
                switch (mLoginType) {
                    case LOGIN_WITH_CODES:
                        doLoginWithCode();
                        break;
                    case LOGIN_WITH_PWD:
                        doLoginWithPwd();
                        break;
                    default:
                        break;
                }
            }
        });
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPasswordActivity.startActivity(getContext());
            }
        });
        countryCodeViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This request code is the one onActivityResult matches for the chosen country.
                CountrySelectActivity.startActivityForResult(getActivity(), CountrySelectActivity.CODE_SELECT_COUNTRY);
            }
        });
        // A lone "+" counts as an empty area code, so "+" with any number is rejected before the
        // captcha starts.
        getCodesTextview.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String areaCode = getAreaCode();
                if (Misc.isEmptyOrNull(areaCode)
                        || areaCode.trim().equals(PREFIX)) {
                    Misc.showToast(getContext(), R.string.msg_area_code_can_not_be_empty);
                    return;
                }
                if (Misc.isEmptyOrNull(phoneInputEdittext.getText().toString().trim())) {
                    Misc.showToast(getContext(), R.string.msg_phone_number_can_not_be_empty);
                    return;
                }
                // Marks the pending request as SMS before the captcha opens; the captcha callback
                // reads this flag.
                mGT3GeeTestType = GT3GEETEST_SEND_CODE;
                mGeeTestUtils.startGeeTest();
            }
        });
        mGetVoice.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String areaCode = getAreaCode();
                if (Misc.isEmptyOrNull(areaCode)
                        || areaCode.trim().equals(PREFIX)) {
                    Misc.showToast(getContext(), R.string.msg_area_code_can_not_be_empty);
                    return;
                }
                String phoneNumber = phoneInputEdittext.getText().toString().trim();
                if (Misc.isEmptyOrNull(phoneNumber)) {
                    Misc.showToast(getContext(), R.string.msg_phone_number_can_not_be_empty);
                    return;
                }
                // Keeps the last four characters for the prompt: "13812345678" (length 11) gives
                // substring(7) = "5678". With four or fewer characters the index equals the length
                // and the prompt gets "".
                String distart = phoneNumber.substring(phoneNumber.length() - 4 > 0 ? phoneNumber.length() - 4 : phoneNumber.length());
                final String message = String.format(getResources().getString(R.string.tip_send_voice_to_target_phone),
                        distart);
                // The voice code is only requested after the user confirms the target number;
                // Cancel just closes the dialog.
                BKDialogManager.showBKDialog(getContext(), "",
                        message, new String[]{getResources().getString(R.string.public_sure),
                                getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                            // The voice path starts the same captcha as the SMS
                                            // path; only the type flag differs.
                                            mGT3GeeTestType = GT3GEETEST_SEND_PHONE;
                                            mGeeTestUtils.startGeeTest();
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }
                        }, R.color.blue, Misc.getThemeResource(getContext(), R.attr.text_normal));
            }
        });
    }

    /**
     * 发起服务端校验
     */
    private void checkPasskeyLogin(String phoneNumber) {
        // An empty combined number skips the server call, and the state stays PENDING.
        if (Misc.isEmptyOrNull(phoneNumber)) {
            return;
        }
        // The callback resolves the state in order: device support, then binding, then launching
        // verification. Both early exits refresh the view, which reveals the password or code
        // inputs.
        LoginManager.checkPasskeyLoginOptions(getActivity(), "phoneNum", phoneNumber, new PasskeyCheckAction() {
            @Override
            public void checkPasskeyOptions(String optionsJson, boolean isPasskeyEnable, boolean isPwdEnable) {
                // Recorded before any branch, so the form can still pick the login mode when
                // passkey verification is skipped or cancelled.
                hasPasswordSet = isPwdEnable;
                // 设备不支持passkey就取消
                if (!Config.getInstance().mDeviceSupportPasskey) {
                    mPasskeyCheckState = PasskeyCheckState.CANCELLED;
                    refreshViewByPasskeyState();
                    return;
                }
                // 未绑定passkey时走普通登录，已绑定则拉起passkey校验
                if (!isPasskeyEnable || Misc.isEmptyOrNull(optionsJson)) {
                    mPasskeyCheckState = PasskeyCheckState.NOT_BOUND;
                    refreshViewByPasskeyState();
                    return;
                }
                // A malformed options JSON leaves the previous challenge in place, and
                // verification still launches with the raw JSON.
                try {
                    PasskeyOptionsModel model = new Gson().fromJson(optionsJson, PasskeyOptionsModel.class);
                    mPasskeyChallenge = model.getChallenge();
                } catch (Exception e) {
                    // do nothing
                }
                // This request code is the one onActivityResult matches for the passkey result.
                BKPasskeyVerifyActivity.startActivityForResult(getActivity(), optionsJson, BKPasskeyVerifyActivity.requestLoginPasskeyCode);
            }
        });

    }

    /**
     * Rebuilds the form for the current passkey state: PENDING shows only the phone and a "next"
     * button, and any other state shows password or code input. Both inputs are cleared and
     * textChange(true) recomputes the button, because clearing alone may not leave it in the right
     * state.
     */
    private void refreshViewByPasskeyState() {
        switch (mPasskeyCheckState) {
            case PENDING:
                pwdInputGroup.setVisibility(View.GONE);
                codeInputGroup.setVisibility(View.GONE);
                loginBtn.setText(R.string.public_next_step);
                break;
            default: {
                // A passkey failure or absence falls back to password login when the account has a
                // password, and otherwise to SMS-code login.
                if (hasPasswordSet) {
                    mLoginType = LOGIN_WITH_PWD;
                    updateLoginTitle();
                } else {
                    mLoginType = LOGIN_WITH_CODES;
                    updateLoginTitle();
                }
                loginBtn.setText(R.string.tip_login_has_space);
            }
            break;
        }
        codeInputEdittext.setText("");
        pwdInputEdittext.setText("");
        textChange(true);
    }

    /**
     * Switches the visible input group for mLoginType and clears both inputs, so text typed in one
     * mode never carries into the other.
     */
    private void updateLoginTitle() {
        if (mLoginType == LOGIN_WITH_CODES) {
            pwdInputGroup.setVisibility(View.GONE);
            codeInputGroup.setVisibility(View.VISIBLE);
            //语音验证码入口只在短信倒计时结束且服务端允许时显示
            mGetVoice.setVisibility(mCanShowVoice && mPastPeriod ? View.VISIBLE : View.GONE);
            codeInputEdittext.requestFocus();
        } else {
            pwdInputGroup.setVisibility(View.VISIBLE);
            codeInputGroup.setVisibility(View.GONE);
            // Leaving code mode forgets that the SMS countdown finished, so the voice entry stays
            // hidden on return until the next countdown ends.
            mPastPeriod = false;
            // Focus moves to the password only when a phone number is already filled; otherwise
            // focus stays where it is so the number can be entered first.
            if(phoneInputEdittext!=null&&phoneInputEdittext.getText()!=null&&!Misc.isEmptyOrNull(phoneInputEdittext.getText().toString()))
                pwdInputEdittext.requestFocus();
        }
        pwdInputEdittext.setText("");
        codeInputEdittext.setText("");

    }

    /**
     * Uses the same visibility rule as code mode in updateLoginTitle; textChange calls it after an
     * edited number clears mPastPeriod.
     */
    private void updateVoiceBtn() {
        mGetVoice.setVisibility(mCanShowVoice && mPastPeriod ? View.VISIBLE : View.GONE);
    }

    /**
     * 处理返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 103 is handed to LoginManager.handleGoogleSignInResult. Its preLogin
        // callback repeats the same call with the same intent and no follow-up action.
        if(103 == requestCode)
        {
            LoginManager.handleGoogleSignInResult(getActivity(), data, new AfterLoginAction() {
                @Override
                public void afterLogin(boolean success) {

                }

                @Override
                public void preLogin() {
                    LoginManager.handleGoogleSignInResult(getActivity(), data, null);
                }

            });
        }
        else if (requestCode == BKPasskeyVerifyActivity.requestLoginPasskeyCode) {
            // Backing out of passkey verification drops to the normal form rather than leaving the
            // user stuck in PENDING.
            if (resultCode == Activity.RESULT_CANCELED) {
                mPasskeyCheckState = PasskeyCheckState.CANCELLED;
                refreshViewByPasskeyState();
            } else if (Activity.RESULT_OK == resultCode && null != data) {
                String response = data.getStringExtra("passkey_response");
                // An RESULT_OK result with no response string or no phone number does nothing, and
                // the state stays PENDING.
                String phoneNumber = phoneInputEdittext.getText() == null ? "" : phoneInputEdittext.getText().toString().trim();
                if (!Misc.isEmptyOrNull(response) && !Misc.isEmptyOrNull(phoneNumber)) {
                    String areaCode = countryCode.getText().toString().trim();

                    // The raw area-code text, with its "+", is passed here, unlike the combined
                    // formatted number used in the options check. The challenge stored in
                    // checkPasskeyLogin must belong to the same attempt.
                    LoginManager.createPasskeyLogin(getActivity(), "", areaCode, phoneNumber, mPasskeyChallenge, response, new AfterLoginAction() {
                        @Override
                        public void afterLogin(boolean success) {

                        }

                        @Override
                        public void preLogin() {

                            // preLogin retries the passkey login with an empty response string and
                            // no callback.
                            LoginManager.createPasskeyLogin(getActivity(), "", areaCode, phoneNumber, mPasskeyChallenge, "", null);
                        }

                    });
                }
            }

        } else if (requestCode == CountrySelectActivity.CODE_SELECT_COUNTRY) {
            // Only a confirmed selection with a non-empty dial code replaces the area code, for
            // example a returned country giving "86" shows "+86"; focus then moves on to the
            // number.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String countryCodeStr = data.getStringExtra("code");
                String code = Country.getDialCode(countryCodeStr);
                if (!Misc.isEmptyOrNull(code)) {
                    countryCode.setText("+" + code);
                    phoneInputEdittext.requestFocus();
                }
            }
        }
    }

    /**
     * 验证码登陆
     */
    private void doLoginWithCode() {
        // Phone validation has already run in the click handler, so only the code field is checked
        // here.
        String areaCode = countryCode.getText().toString().trim();
        String phoneNumber = phoneInputEdittext.getText().toString().trim();

        String code = codeInputEdittext.getText().toString().trim();
        if (Misc.isEmptyOrNull(code)) {
            Misc.showToast(getContext(), R.string.public_code_can_not_empty);
            codeInputEdittext.requestFocus();
            return;
        }
        BKSensorsManager.sendEvent("LoginStartClick");
        // tmpToken and bizType come from the last successful code request; they are null if no
        // code was requested in this fragment.
        LoginManager.createSmsLogin(getActivity(), areaCode, phoneNumber, code, tmpToken, bizType, new AfterLoginAction() {
            @Override
            public void afterLogin(boolean success) {

            }

            @Override
            public void preLogin() {
                // preLogin re-runs the whole click path, including validation and the
                // passkey-state check, with the current field values.
                loginBtn.performClick();
            }

        });
    }

    /**
     * 密码登陆
     */
    private void doLoginWithPwd() {
        String areaCode = countryCode.getText().toString().trim();
        String phoneNumber = phoneInputEdittext.getText().toString().trim();
        // The password is deliberately not trimmed, so leading or trailing spaces are sent as
        // typed.
        String password = pwdInputEdittext.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Misc.showToast(getContext(), R.string.msg_password_can_not_empty);
            pwdInputEdittext.requestFocus();
            return;
        }
        BKSensorsManager.sendEvent("LoginStartClick");
        // The empty argument is passed as is; the failure callback below drives the error counter.
        LoginManager.createPhoneLogin(getActivity(), areaCode, phoneNumber, password, "", new AfterLoginAction() {
            @Override
            public void afterLogin(boolean success) {
                if (!success) {
                    // The dialog appears on the third consecutive failure and on every one after
                    // it, until textChange sees a changed phone number and resets the count.
                    mErrorCount++;
                    if (mErrorCount >= 3) {
                        BKDialogManager.showBKDialog(getContext(), getResources().getString(R.string.account_tip_account_or_password_wrong)
                                , getResources().getString(R.string.tip_check_area_or_phone),
                                new String[]{getResources().getString(R.string.msg_voice_service_ok)},
                                new DialogInterface.OnClickListener[]{
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }
                                }, Misc.getThemeResource(getContext(), R.attr.text_normal));
                    }
                }
            }

            @Override
            public void preLogin() {
                // As with code login, preLogin repeats the full click path.
                loginBtn.performClick();
            }
        });
    }

    /**
     * 手机区号和手机号的检查
     */
    private boolean checkPhoneValid() {
        // Focus is moved to the field that failed, so the user lands on the input to fix.
        String areaCode = countryCode.getText().toString().trim();
        if (Misc.isEmptyOrNull(areaCode) || areaCode.trim().equals(PREFIX)) {
            Misc.showToast(getContext(), R.string.msg_area_code_can_not_be_empty);
            countryCode.requestFocus();
            return false;
        }
        if (Misc.isEmptyOrNull(phoneInputEdittext.getText().toString().trim())) {
            Misc.showToast(getContext(), R.string.msg_phone_number_can_not_be_empty);
            phoneInputEdittext.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns the raw text, "+" included and untrimmed; callers compare it against PREFIX after
     * trimming it themselves.
     */
    private String getAreaCode() {
        return countryCode.getText().toString();
    }

    /**
     * 获取短信验证码
     */
    private void verifyPhone(String areaCode, String phone, String gt3GeeTestParams) {
        // The SMS request passes 0 as the first argument, where verifyVoice passes 1; the number
        // is sent as the formatted area code plus the phone.
        GetVerifyCodeTaskV3.execute(0, "phone", "login", "", FormatUtils.apiFormatAreaCode(areaCode) + phone
                , gt3GeeTestParams,
                new OnTaskFinishedListener<GetVerifyCodeTaskV3.SmsCodeDao>() {
                    @Override
                    public void onTaskFinished(int result, String errMsg, GetVerifyCodeTaskV3.SmsCodeDao dao) {
                        // The request can finish after the fragment is detached, and touching
                        // views or resources then would fail, so the result is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        if (!Result.isSuccess(result)) {
                            Misc.showToast(getContext(), errMsg);
                            // On failure the button is re-enabled so the user can retry
                            // immediately.
                            resetGetCodeStatus(true);
                            return;
                        }
                        resetGetCodeStatus(true);
                        // The countdown's first tick disables the button again right away, so the
                        // enable call just above only matters for colour until then.
                        resetSmsCountDown();
                        //验证成功
                        if (dao != null && dao.getVerifyWay() == 1) {
                            // A verify way of 1 allows the voice entry to appear, but only after
                            // the SMS countdown ends, as MyHandler checks.
                            mCanShowVoice = true;
                        } else {
                            mCanShowVoice = false;
                        }
                        if (dao != null) {
                            // Replaces any token from an earlier request; a later voice request
                            // overwrites it in the same way.
                            tmpToken = dao.getTmp_token();
                            bizType = dao.getTmp_token_type();
                        }
                    }
                }, null);
    }

    /**
     * Toggles the get-code button between enabled brand colour and disabled tertiary colour;
     * skipped once detached because getResources would fail.
     */
    private void resetGetCodeStatus(boolean isEnable) {
        if (!isAdded()) {
            return;
        }
        if (isEnable) {
            getCodesTextview.setEnabled(true);
            getCodesTextview.setTextColor(getResources().getColor(R.color.CBrandPrimary));
        } else {
            getCodesTextview.setEnabled(false);
            getCodesTextview.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), BKColorResourcesHelper.getResourcesColor("CTTertiary"))));
        }
    }

    /**
     * Same enable/disable styling as resetGetCodeStatus, applied to the voice-code entry.
     */
    private void resetGetVoiceStatus(boolean isEnable) {
        if (!isAdded()) {
            return;
        }
        if (isEnable) {
            mGetVoice.setEnabled(true);
            mGetVoice.setTextColor(getResources().getColor(R.color.CBrandPrimary));
        } else {
            mGetVoice.setEnabled(false);
            mGetVoice.setTextColor(getResources().getColor(Misc.getThemeResource(getContext(), BKColorResourcesHelper.getResourcesColor("CTTertiary"))));
        }
    }

    private void verifyVoice(String areaCode, String phone, String gt3GeeTestParams) {
        // Voice-code request; it differs from verifyPhone only in the first argument and in which
        // countdown and button it drives.
        GetVerifyCodeTaskV3.execute(1, "phone", "login", "",
                FormatUtils.apiFormatAreaCode(areaCode) + phone, gt3GeeTestParams,
                new OnTaskFinishedListener<GetVerifyCodeTaskV3.SmsCodeDao>() {
                    @Override
                    public void onTaskFinished(int result, String errMsg, GetVerifyCodeTaskV3.SmsCodeDao dao) {
                        if (!isAdded()) {
                            return;
                        }
                        if (!Result.isSuccess(result)) {
                            Misc.showToast(getContext(), errMsg);
                            resetGetVoiceStatus(true);
                            return;
                        }
                        // Disabled immediately on success; the voice countdown re-enables it when
                        // it reaches the end.
                        resetGetVoiceStatus(false);
                        resetVoiceCountDown();
                        //验证成功
                        if (dao != null) {
                            tmpToken = dao.getTmp_token();
                            bizType = dao.getTmp_token_type();
                        }
                    }
                }, null);
    }

    /**
     * 倒计时
     */
    private void resetSmsCountDown() {
        // Starting at 60, the handler shows 59 on the first tick and 0 on the last, then
        // re-enables the button on the tick after, about 61 seconds in all.
        mCounter = 60;
        // The first message is sent with no delay, so the button is disabled and relabelled at
        // once; later ticks are one second apart.
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    /**
     * Voice countdown with the same 60-second start and tick pattern, using message what = 2.
     */
    private void resetVoiceCountDown() {
        mVoiceCounter = 60;
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            // Drops pending countdown ticks so no tick touches the views after they are gone; a
            // new view starts with no countdown running.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Must match the register in onCreateView; otherwise WXLoginEvent would reach a fragment
        // with no view.
        EventBus.getDefault().unregister(this);
        if (mGeeTestUtils != null) {
            mGeeTestUtils.destroy();
        }
    }

    /**
     * Countdown driver that holds the fragment only weakly, so a queued tick does not keep a
     * closed fragment alive. Message what = 1 ticks the SMS counter and what = 2 ticks the voice
     * counter, and each tick re-posts itself every second until its counter runs out.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<LoginWithPhonelFragment> priceFragmentWeakReference;

        public MyHandler(LoginWithPhonelFragment context) {
            priceFragmentWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginWithPhonelFragment financeFragment = priceFragmentWeakReference.get();
            if (financeFragment != null) {
                int what = msg.what;
                if (what == 1) {
                    // The post-decrement compares the old value: a counter of 1 passes, becomes 0
                    // and displays "0"; the next tick sees 0, fails the check and takes the reset
                    // branch.
                    if (financeFragment.mCounter-- > 0) {
                        financeFragment.getCodesTextview.setEnabled(false);
                        financeFragment.getCodesTextview.setTextColor(financeFragment.getResources().getColor(
                                Misc.getThemeResource(financeFragment.getContext(), BKColorResourcesHelper.getResourcesColor("CTTertiary"))));
                        financeFragment.getCodesTextview.setText(String.format(financeFragment.getResources()
                                .getString(R.string.seconds_later_resend), String.valueOf(financeFragment.mCounter)));
                        // Self-rescheduling keeps exactly one pending tick per countdown, and
                        // removeCallbacksAndMessages in onDestroyView cancels it.
                        Message msg2 = obtainMessage();
                        msg2.what = 1;
                        sendMessageDelayed(msg2, 1000);
                    } else {
                        financeFragment.getCodesTextview.setEnabled(true);
                        financeFragment.getCodesTextview.setText(R.string.public_resend);
                        financeFragment.getCodesTextview.setTextColor(financeFragment.getResources().getColor(R.color.CBrandPrimary));
                        // Records that the SMS period has ended; the voice entry appears only if
                        // the server allowed it and the form is still in code mode.
                        financeFragment.mPastPeriod = true;
                        if (financeFragment.mCanShowVoice && financeFragment.mLoginType == LOGIN_WITH_CODES) {
                            financeFragment.mGetVoice.setVisibility(View.VISIBLE);
                        } else {
                            financeFragment.mGetVoice.setVisibility(View.GONE);
                        }
                    }
                } else if (msg.what == 2) {
                    // Same post-decrement pattern as the SMS countdown, driving the voice entry's
                    // label and enabled state.
                    if (financeFragment.mVoiceCounter-- > 0) {
                        financeFragment.mGetVoice.setEnabled(false);
                        // The counter is passed as an int here, while the SMS label formats it as
                        // a String.
                        financeFragment.mGetVoice.setText(String.format(financeFragment.getResources().getString(R.string.security_get_voice_code_format_tip), financeFragment.mVoiceCounter));
                        financeFragment.mGetVoice.setTextColor(financeFragment.getResources().getColor(Misc.getThemeResource(financeFragment.getContext(),
                                BKColorResourcesHelper.getResourcesColor("CTTertiary"))));
                        Message msg2 = obtainMessage();
                        msg2.what = 2;
                        sendMessageDelayed(msg2, 1000);
                    } else {
                        financeFragment.mGetVoice.setEnabled(true);
                        financeFragment.mGetVoice.setText(R.string.security_get_voice_code_tip);
                        financeFragment.mGetVoice.setTextColor(financeFragment.getResources().getColor(R.color.CBrandPrimary));
                    }
                }
            }
        }
    }

    /**
     * Created with the fragment and kept across view rebuilds; ticks left from an old view are
     * removed in onDestroyView.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Recomputes whether the login button is enabled on every edit of the three fields and after
     * each state refresh; the isEnable parameter is ignored. In PENDING only a non-empty phone is
     * needed. Otherwise the active mode's second field must also be filled, so in password mode
     * the phone "138" with an empty password leaves the button disabled.
     */
    @Override
    public void textChange(boolean isEnable) {
        boolean isEnableBtn = false;
        boolean isphoneEmpty = Misc.isEmptyOrNull(phoneInputEdittext.getText().toString());
        // The baseline rule that a non-empty phone is enough applies only while the passkey state
        // is PENDING.
        isEnableBtn = !isphoneEmpty;
        boolean isPwdEmpty = Misc.isEmptyOrNull(pwdInputEdittext.getText().toString());
        boolean isCodeEmpty = Misc.isEmptyOrNull(codeInputEdittext.getText().toString());
        // passkey login不校验是否输入完
        if (mPasskeyCheckState != PasskeyCheckState.PENDING) {
            if (mLoginType == LOGIN_WITH_CODES) {
                isEnableBtn = !isphoneEmpty && !isCodeEmpty;
                // Editing the number after the SMS countdown ended hides the voice entry, because
                // a voice code for the new number needs a fresh SMS request first.
                if (mPastPeriod && !lastPhone.equals(phoneInputEdittext.getText().toString())) {
                    mPastPeriod = false;
                    updateVoiceBtn();
                }
            } else if (mLoginType == LOGIN_WITH_PWD) {
                isEnableBtn = !isphoneEmpty && !isPwdEmpty;
                // A different number starts a fresh count of password failures, so the
                // three-failure dialog applies per number.
                if (!lastPhone.equals(phoneInputEdittext.getText().toString())) {
                    mErrorCount = 0;
                }
            } else {
                isEnableBtn = false;
            }
        }

        if (isEnableBtn) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
        // Updated at the end of every call so the next call compares against the text just
        // evaluated.
        lastPhone = phoneInputEdittext.getText().toString();
    }

    @Override
    public void onFocusChange(View view, boolean b) {

        // Only the background changes with focus; the phone field restyles its surrounding layout,
        // and the password and code fields restyle themselves.
        if (view != null) {
            final int id = view.getId();
            if (id == R.id.phone_input_edittext) {
                phoneInputMixView.setBackgroundResource(Misc.getThemeResource(getContext(), b ? R.attr.input_focus_corner_6_bg : R.attr.input_normal_corner_6_bg));
            } else if (id == R.id.pwd_input_edittext) {
                pwdInputEdittext.setBackgroundResource(Misc.getThemeResource(getContext(), b ? R.attr.input_focus_corner_6_bg : R.attr.input_normal_corner_6_bg));
            } else if (id == R.id.code_input_edittext) {
                codeInputEdittext.setBackgroundResource(Misc.getThemeResource(getContext(), b ? R.attr.input_focus_corner_6_bg : R.attr.input_normal_corner_6_bg));
            }
        }
    }

    /**
     * Delivered on the main thread, because the handler goes on to start tasks and, on some paths,
     * finish the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBack(WXLoginEvent event) {
        if (event == null) {
            return;
        }
        if (Misc.isEmptyOrNull(event.getCode())) {
            return;
        }
        wxLoginCheck(event.getCode());
    }

    private void wxLoginCheck(String code) {
        // The check result decides the next step: a failure shows a toast and keeps the screen, a
        // null result closes the host activity, and anything else goes to doWXLogin.
        WXLoginCheckTask.execute(code, 1, new OnTaskFinishedListener<WXLoginCheckTask.WXLoginCheckDao>() {
            @Override
            public void onTaskFinished(int result, String errMsg, WXLoginCheckTask.WXLoginCheckDao data) {
                if (!isAdded()) {
                    return;
                }
                if (!Result.isSuccess(result)) {
                    Misc.showToast(getContext(), errMsg, Toast.LENGTH_SHORT);
                    return;
                }
                // isAdded was checked above, so getActivity is expected to be non-null when the
                // activity is finished here.
                if (data == null) {
                    getActivity().finish();
                    return;
                }
                doWXLogin(data);
            }
        }, getContext());
    }

    private void doWXLogin(WXLoginCheckTask.WXLoginCheckDao checkDao) {
        if (checkDao == null) {
            getActivity().finish();
            return;
        }
        // String.valueOf makes the comparison work whether bound holds a number or a string; only
        // "1" counts as an already bound account.
        if ("1".equals(String.valueOf(checkDao.bound))) {
            LoginManager.createWxLogin(getActivity(), checkDao, new AfterLoginAction() {
                @Override
                public void afterLogin(boolean success) {

                }

                @Override
                public void preLogin() {

                }
            });
        } else {
            doThirdBound(checkDao);
        }
    }

    private void doThirdBound(WXLoginCheckTask.WXLoginCheckDao checkDao) {
        // The binding screen receives the check result, and the host activity is finished so back
        // navigation does not return to this form.
        ThirdLoginBoundActivity.startActivity(getContext(), checkDao);
        getActivity().finish();
    }

    /**
     * Public so the host can send the form back to the passkey step, for example when the user
     * re-enters the phone login.
     */
    public void resetPasskeyState() {
        mPasskeyCheckState = PasskeyCheckState.PENDING;
        refreshViewByPasskeyState();
    }

    /**
     * Writes straight to the views, so it must only be called after onCreateView has bound them;
     * like the arguments, it needs both values to be non-empty.
     */
    public void initPreLoginInfo(String preAreaCodeStr, String prePhoneAccount) {
        mPreAreaCode = preAreaCodeStr;
        mPrePhoneAccount = prePhoneAccount;
        if (!Misc.isEmptyOrNull(mPreAreaCode)
                && !Misc.isEmptyOrNull(mPrePhoneAccount)) {
            countryCode.setText(mPreAreaCode);
            phoneInputEdittext.setText(mPrePhoneAccount);
        }
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }
}
