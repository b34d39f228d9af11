/*
 * Finishes a third-party sign-in by binding an email: the user requests an email code behind a
 * GeeTest captcha, enters it, and sets a password when `exist` is 0. A successful `ThirdLoginTask`
 * stores the login and opens `MainActivity`. Tapping "get code" validates the email and starts the
 * captcha, whose callback serializes the `CaptchaBean` to JSON for `getEmailCode`, which starts a
 * 60-second resend countdown on success. The `exist` value read in `onCreate` decides, in
 * `initViewAndListener`, `textChange` and the submit handler, whether password fields are shown,
 * required and sent.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.login.GeeTestUtils;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetEmailCodeTask;
import com.ralrinia.app.protocol.btckan.ThirdLoginTask;
import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.common.dao.AppDisplayConfig;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.CaptchaBean;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.AndroidBug5497Workaround;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RSAUtils;
import com.ralrinia.app.util.SecurityUtils;
import com.ralrinia.app.util.SignInUpWay;
import com.ralrinia.app.util.StatusBarCompat;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ThirdLoginBoundMailNextActivity extends BaseActivity implements IEditTextChangeListener, View.OnFocusChangeListener {
    private TextView getCodesTextView;
    private ClearableEditText codeInputEdittext;
    private ClearableEditText mPassword;
    private ClearableEditText mPasswordAgain;
    private ClearableEditText inviteEditeText;
    private IconTextView leftBtn;
    private TextView mSignup;
    private NestedScrollView mContentSc;
    private TextView nextBoundTitle;
    private LinearLayout mPasswordLayout;
    private LinearLayout mPasswordAgainLayout;
    private GeeTestUtils mGeeTestUtils;
    private String email;
    private String accessCode;
    /**
     * Both defaults match the fallbacks `onCreate` passes to `getIntExtra`, so a missing extra
     * gives the same value either way.
     */
    private int bound = -1;
    private int type = 1;
    private int exist;
    /**
     * Seconds left before resend is allowed; set to 60 by `resetCountDown` and decremented once
     * per `mRunnable` tick.
     */
    private int mCounter;  // 计数器
    private View line1;
    private View line2;
    private View line3;

    /**
     * The extra keys written here must match those read in `onCreate`; a caller that omits `exist`
     * gets 0 there, the password-setting mode.
     */
    public static void startActivity(Context mContext, String email, int exist, String accessCode, int bound, int type) {
        Intent intent = new Intent();
        intent.setClass(mContext, ThirdLoginBoundMailNextActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("exist", exist);
        intent.putExtra("bound", bound);
        intent.putExtra("accessCode", accessCode);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    /**
     * The no-argument constructor binds to the constructing thread's looper, the main thread for
     * an activity, so `mRunnable` may touch views.
     */
    private Handler mHandler = new Handler();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the tick chain once the activity is finishing, so no further view updates are
            // posted.
            if (isFinishing()) {
                return;
            }

            // Post-decrement compares the old value: after `resetCountDown` sets 60, the first
            // tick passes 60 > 0 and shows 59. The tick that starts at 1 shows 0, and the next
            // fails 0 > 0 and re-enables the button, about 60 seconds after the request.
            if ((mCounter--) > 0) {
                getCodesTextView.setEnabled(false);
                getCodesTextView.setText(String.format(getResources().getString(R.string.seconds_later_resend),
                        String.valueOf(mCounter)));
                getCodesTextView.setTextColor(getResources().getColor(R.color.color_T12));
                // Reposts itself each second while counting; the chain ends only through the
                // `else` branch or the finishing check.
                mHandler.postDelayed(mRunnable, 1000);
            } else {
                getCodesTextView.setEnabled(true);
                getCodesTextView.setText(R.string.public_resend);
                getCodesTextView.setTextColor(getResources().getColor(R.color.color_T8));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Fields keep their initializer values when the intent is null.
        if (intent != null) {
            exist = intent.getIntExtra("exist", 0);
            email = intent.getStringExtra("email");
            accessCode = intent.getStringExtra("accessCode");
            bound = intent.getIntExtra("bound", -1);
            type = intent.getIntExtra("type", 1);
        }

        // Views must be looked up before `initViewAndListener`, which dereferences all of them.
        setContentView(R.layout.activity_third_login_bound_email_next);
        mPasswordAgain = findViewById(R.id.pwd_input_edittext_again);
        mPassword = findViewById(R.id.pwd_input_edittext);
        codeInputEdittext = findViewById(R.id.code_input_edittext);
        inviteEditeText = findViewById(R.id.invite_edittext);
        mSignup = findViewById(R.id.signup_btn);
        leftBtn = findViewById(R.id.left_btn);
        getCodesTextView = findViewById(R.id.get_codes_textview);
        mContentSc = findViewById(R.id.content_sc);
        mPasswordLayout = findViewById(R.id.input_pwd_area);
        mPasswordAgainLayout = findViewById(R.id.input_pwd_area_again);
        nextBoundTitle = findViewById(R.id.email_register);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        AndroidBug5497Workaround.assistActivity(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViewAndListener();
        // Only runs after a passed captcha; the code request is sent with the captcha result as
        // JSON, not directly from the click.
        mGeeTestUtils = GeeTestUtils.create(this, new GeeTestUtils.AfterGeeTestAction() {
            @Override
            public void doAfterAction(CaptchaBean captchaBean) {
                String captchaBeanJson = new Gson().toJson(captchaBean);
                getEmailCode(captchaBeanJson);
            }
        });
    }

    private void initViewAndListener() {
        // With `exist` 0 the user must also create a password, so both password rows show;
        // otherwise only the code is asked for. The invite field is hidden in both cases but still
        // read and sent on submit.
        if (exist == 0) {
            mPasswordLayout.setVisibility(View.VISIBLE);
            mPasswordAgainLayout.setVisibility(View.VISIBLE);
            inviteEditeText.setVisibility(View.GONE);
            nextBoundTitle.setText(getResources().getString(R.string.security_hint_set_password));
        } else {
            mPasswordLayout.setVisibility(View.GONE);
            mPasswordAgainLayout.setVisibility(View.GONE);
            inviteEditeText.setVisibility(View.GONE);
            nextBoundTitle.setText(getResources().getString(R.string.security_title_input_code));
        }

        getCodesTextView.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                // An empty email returns silently; a malformed one shows a toast; only a valid one
                // reaches the captcha.
                if (Misc.isEmptyOrNull(email)) {
                    return;
                }
                if (!Misc.isValidEmail(email)) {
                    Misc.showToast(ThirdLoginBoundMailNextActivity.this, R.string.msg_signup_not_valid_email);
                    return;
                }
                mGeeTestUtils.startGeeTest();
            }
        });

        mSignup.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Misc.hideKeyboard(ThirdLoginBoundMailNextActivity.this);
                String code = codeInputEdittext.getText().toString().trim();
                String invite = inviteEditeText.getText().toString().trim();
                // Each early return calls `trackViewOnClick`, so the analytics click is recorded
                // on every exit path, not only the final one.
                if (email.indexOf("@") == -1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int atIndex = email.indexOf("@");
                String nickName = atIndex > 11 ? email.substring(0, 11) : email.substring(0, atIndex);
                String secretPassword = mPassword.getText().toString();

                if (Misc.isEmptyOrNull(nickName) || Misc.isEmptyOrNull(email)) {
                    Misc.showToast(ThirdLoginBoundMailNextActivity.this, R.string.msg_signup_field_can_not_null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!Misc.isValidEmail(email)) {
                    Misc.showToast(ThirdLoginBoundMailNextActivity.this, R.string.msg_signup_not_valid_email);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (Misc.isEmptyOrNull(code)) {
                    Misc.showToast(ThirdLoginBoundMailNextActivity.this, R.string.public_code_can_not_empty);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                String pwd = null;

                // Password checks apply only when one is being created: `checkInputPassword` must
                // accept it and the confirmation must match exactly, untrimmed. With `exist`
                // non-zero, `pwd` stays null and is sent as null.
                if (exist == 0) {
                    if (!Misc.checkInputPassword(secretPassword, ThirdLoginBoundMailNextActivity.this)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    } else {
                        if (Misc.isEmptyOrNull(secretPassword)
                                || !secretPassword.equals(mPasswordAgain.getText().toString())) {
                            Misc.showToast(ThirdLoginBoundMailNextActivity.this, getResources().getString(R.string.msg_two_password_not_match), Toast.LENGTH_SHORT);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    }
                    // The password is MD5-hashed, hashed again with `SecurityUtils.hash`, then
                    // encrypted with the server public key; only that result leaves the device.
                    pwd = Misc.md5(secretPassword);
                    pwd = SecurityUtils.hash(pwd);
                    byte[] pwdBytes = pwd.getBytes();
                    pwd = SecurityUtils.encrypt(pwdBytes, "", SecurityUtils.getServerSignPublicKey());
                }
                //开始注册
                ThirdLoginTask.execute("email", accessCode, type, bound, email, null, null, code, invite, pwd, new OnTaskFinishedListener<AccountV4Dao>() {
                    @Override
                    public void onTaskFinished(int errCode, String msg, AccountV4Dao data) {
                        // The callback can arrive after the user has left; a finishing activity
                        // skips all toasts and login work.
                        if (isFinishing()) {
                            return;
                        }

                        if (!Result.isSuccess(errCode)) {
                            Misc.showToast(ThirdLoginBoundMailNextActivity.this, msg, Toast.LENGTH_SHORT);
                            return;
                        }

                        // A success with null data does nothing further: no login is saved and the
                        // screen stays open.
                        if (data != null) {
                            // 解密access token
                            String accessToken = "";
                            try {
                                // The token arrives Base64-encoded and RSA-encrypted; it is
                                // decoded and then decrypted with the server public key. If either
                                // step throws, the token stays empty and login still proceeds.
                                byte[] decode = Base64.decode(data.user.access_token.getBytes(), Base64.NO_WRAP);
                                byte[] e = RSAUtils.decryptByPublicKey(decode, SecurityUtils.getServerSignPublicKey());
                                accessToken = new String(e);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            AppDisplayConfig appConfig = new AppDisplayConfig();
                            appConfig.setTrade(data.trade);
                            Gson gson = new Gson();
                            String displayConfig = gson.toJson(appConfig);
                            // The last flag is true only when the server reports `isset_password`
                            // as the string "1"; the trade display setting travels as JSON.
                            Config.getInstance().saveUserLogin(SignInUpWay.Third, "", displayConfig, accessToken, data.user != null && "1".equals(data.user.isset_password), data);
                            BkChatHelper.initBkChat();
                            // Test hosts prefix the push alias with "test_", keeping test and
                            // production aliases for the same user id apart.
                            if (Config.getInstance().judgeIsTestEnvironment(Config.DEFAULT_HOST)) {
                                PushManager.login("test_" + Config.getInstance().getUserId());
                            } else {
                                PushManager.login(Config.getInstance().getUserId());
                            }
                            Config.getInstance().saveIsFirstLogin(true);
                            Config.getInstance().LoginStateChange = true;
                            // The registration event fires only for accounts the server marks as
                            // new, always labelled "wechat".
                            if (data.getUser() != null && data.getUser().getIsNew()) {
                                GoogleAnalystics.sendEvent(GoogleAnalystics.REGIST, GoogleAnalystics.REGIST, "wechat");
                            }
                            // `MainActivity` is started without finishing this activity.
                            Intent intent = new Intent();
                            intent.setClass(ThirdLoginBoundMailNextActivity.this, MainActivity.class);
                            startActivity(intent);
                            return;
                        }
                    }
                }, ThirdLoginBoundMailNextActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Any touch on the scroll area hides the keyboard; returning false lets the scroll view
        // still handle the gesture.
        mContentSc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Misc.hideKeyboard(v.getWindowToken(), ThirdLoginBoundMailNextActivity.this);
                return false;
            }
        });

        // Focus changes drive the underline colours, and text changes drive the submit button's
        // look, for the fields that are required.
        codeInputEdittext.setOnFocusChangeListener(this);
        mPassword.setOnFocusChangeListener(this);
        mPasswordAgain.setOnFocusChangeListener(this);
        codeInputEdittext.setOnTouchListener(getEditListener(mContentSc));
        inviteEditeText.setOnTouchListener(getEditListener(mContentSc));
        mPassword.setOnTouchListener(getEditListener(mContentSc));
        mPasswordAgain.setOnTouchListener(getEditListener(mContentSc));
        mPasswordAgain.setIEditTextChangeListener(this);
        mPassword.setIEditTextChangeListener(this);
        codeInputEdittext.setIEditTextChangeListener(this);
    }

    /**
     * Returns false so the touch still reaches the edit text for focus and cursor placement; the
     * scroll view is passed on to `Misc.getKeyboardHeight` on each touch.
     */
    private View.OnTouchListener getEditListener(final NestedScrollView scrollview) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Misc.getKeyboardHeight(ThirdLoginBoundMailNextActivity.this, scrollview);
                return false;
            }
        };
    }


    private void getEmailCode(String captchaBeanJson) {
        // "third_party_bind" selects the purpose of the code; the captcha JSON goes with it. Only
        // success starts the countdown, failures show the server message, and the button stays
        // enabled.
        GetEmailCodeTask.execute(email, "third_party_bind",
                captchaBeanJson, new OnTaskFinishedListener() {
                    @Override
                    public void onTaskFinished(int errCode, String msg, Object data) {
                        if (isFinishing()) {
                            return;
                        }
                        if (Result.isSuccess(errCode)) {
                            resetCountDown();
                        } else {
                            Misc.showToast(ThirdLoginBoundMailNextActivity.this, msg);
                        }
                    }
                }, ThirdLoginBoundMailNextActivity.this);
    }

    private void resetCountDown() {
        // Restarting from 60 while a chain is already running adds a second chain, since `post`
        // does not replace the pending callback.
        mCounter = 60;
        mHandler.post(mRunnable);
    }

    @Override
    public void textChange(boolean hasChanged) {
        // Only the background changes, not the enabled state: the button looks active once every
        // required field is non-empty, and the click handler still re-validates everything.
        if (exist == 0) {
            if (Misc.isEmptyOrNull(mPasswordAgain.getText().toString()) || Misc.isEmptyOrNull(mPassword.getText().toString()) || Misc.isEmptyOrNull(codeInputEdittext.getText().toString())) {
                mSignup.setBackgroundResource(Misc.getThemeResource(this, R.attr.shape_btn_unclick));
            } else {
                mSignup.setBackgroundResource(R.drawable.shape_btn_clickable);
            }
        } else {
            if (Misc.isEmptyOrNull(codeInputEdittext.getText().toString())) {
                mSignup.setBackgroundResource(Misc.getThemeResource(this, R.attr.shape_btn_unclick));
            } else {
                mSignup.setBackgroundResource(R.drawable.shape_btn_clickable);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Misc.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.translucentStatusBar(this, true);
    }

    private boolean resetAllLine() {
        // Returns false when the activity is no longer usable for UI or any underline is missing,
        // which makes `onFocusChange` do nothing.
        if (!Misc.isValidContextForUse(this) || line1 == null || line2 == null || line3 == null) {
            return false;
        }
        // All three underlines are reset to the theme's divider colour before one is highlighted,
        // so at most one line is blue.
        line1.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, R.attr.divider_up)));
        line2.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, R.attr.divider_up)));
        line3.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, R.attr.divider_up)));
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!resetAllLine()) {
            return;
        }
        int i = v.getId();
        // The highlighted line is chosen by view id alone; `hasFocus` is not checked, and ids
        // other than these three leave all lines reset.
        if (i == R.id.code_input_edittext) {
            line1.setBackgroundColor(getResources().getColor(R.color.blue));

        } else if (i == R.id.pwd_input_edittext) {
            line2.setBackgroundColor(getResources().getColor(R.color.blue));

        } else if (i == R.id.pwd_input_edittext_again) {
            line3.setBackgroundColor(getResources().getColor(R.color.blue));

        }
    }
}
