/*
 * Finishes a third-party login by binding it to a phone number. The launching screen passes bound,
 * access_code and type, which are kept in fields and sent to ThirdLoginTask along with the phone
 * number, SMS code and invite code. Asking for an SMS code runs a captcha first; its result, as
 * JSON, feeds getPhoneCode, and a server success starts a 60-tick countdown on the resend button.
 * A successful bind decrypts the returned access token, stores the session, logs into chat and
 * push, then closes the screen. The mail button hands the same three values to the email binding
 * flow instead.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.login.GeeTestUtils;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.ThirdLoginTask;
import com.ralrinia.app.protocol.btckan.WXLoginCheckTask;
import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.common.dao.AppDisplayConfig;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.CaptchaBean;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.AndroidBug5497Workaround;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Country;
import com.ralrinia.app.util.FormatUtils;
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

import java.util.Comparator;

public class ThirdLoginBoundActivity extends BaseActivity implements Comparator<Country>,
        IEditTextChangeListener, View.OnFocusChangeListener {
    public final String PREFIX = "+";
    private IconTextView leftBtn;
    private TextView countryCode;
    private ClearableEditText phoneInputEdittext;
    private ClearableEditText codeInputEdittext;
    private ClearableEditText inviteInputEdittext;
    private TextView getCodesTextview;
    private NestedScrollView mContentSc;

    private TextView loginBtn;
    private TextView mainBind;
    private View line1;
    private View line2;

    private GeeTestUtils mGeeTestUtils;

    /**
     * 绑定状态，由服务器返回，默认-1
     */
    private int bound = -1;
    /**
     * Opaque code from the third-party login check; it is forwarded unchanged to ThirdLoginTask
     * and to the email flow.
     */
    private String access_code = "";
    /**
     * 进行操作的key的类型
     */
    private int type = -1;

    /**
     * Copies the three fields of the check result into extras under the same keys that onCreate
     * reads back; a null context does nothing.
     */
    public static void startActivity(Context context, WXLoginCheckTask.WXLoginCheckDao data) {
        if (context == null)
            return;
        Intent i = new Intent();
        i.setClass(context, ThirdLoginBoundActivity.class);
        i.putExtra("bound", data.bound);
        i.putExtra("access_code", data.access_code);
        i.putExtra("type", data.type);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login_bound);

        leftBtn = (IconTextView) findViewById(R.id.left_btn);
        countryCode = (TextView) findViewById(R.id.country_code);
        phoneInputEdittext = (ClearableEditText) findViewById(R.id.phone_input_edittext);
        codeInputEdittext = (ClearableEditText) findViewById(R.id.code_input_edittext);
        inviteInputEdittext = (ClearableEditText) findViewById(R.id.invite_edittext);
        getCodesTextview = (TextView) findViewById(R.id.get_codes_textview);
        loginBtn = (TextView) findViewById(R.id.login_btn);
        mainBind = (TextView) findViewById(R.id.mail_bind);
        mContentSc = (NestedScrollView) findViewById(R.id.content_sc);
        line1 = (View) findViewById(R.id.line1);
        line2 = (View) findViewById(R.id.line2);
        /** 软键盘弹出时调整布局 */
        AndroidBug5497Workaround.assistActivity(this);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
        /** 获取bound，access_code，type用于绑定*/
        Intent intent = getIntent();
        if (intent != null) {
            // When an extra is missing, bound and type become 0 rather than the -1 field defaults,
            // and access_code becomes null.
            bound = intent.getIntExtra("bound", 0);
            access_code = intent.getStringExtra("access_code");
            type = intent.getIntExtra("type", 0);
        }

        // 设置默认手机区号
        String countryCodeStr = Misc.getPhoneCountryCode();
        // With no phone country code, the country code view keeps its layout text, and later steps
        // read whatever it holds.
        if (!Misc.isEmptyOrNull(countryCodeStr)) {
            countryCode.setText(PREFIX + Country.getDialCode(countryCodeStr));
        }

        codeInputEdittext.setOnFocusChangeListener(this);
        phoneInputEdittext.setOnFocusChangeListener(this);
        codeInputEdittext.setIEditTextChangeListener(this);
        phoneInputEdittext.setIEditTextChangeListener(this);
        // Each field gets its own listener instance, all tied to the same scroll view.
        phoneInputEdittext.setOnTouchListener(getEditListener(mContentSc));
        codeInputEdittext.setOnTouchListener(getEditListener(mContentSc));
        inviteInputEdittext.setOnTouchListener(getEditListener(mContentSc));
        // Sets the login button background to match the initial, empty fields.
        textChange(false);

        // The captcha runs before any SMS request; only its completion callback, with the captcha
        // serialized to JSON, calls getPhoneCode.
        mGeeTestUtils = GeeTestUtils.create(this, new GeeTestUtils.AfterGeeTestAction() {
            @Override
            public void doAfterAction(CaptchaBean captchaBean) {
                getPhoneCode(new Gson().toJson(captchaBean));
            }
        });


        // One shared listener routes every click through onClickView and then reports it to
        // analytics.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                onClickView(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };

        findViewById(R.id.login_btn).setOnClickListener(clickListener);
        findViewById(R.id.left_btn).setOnClickListener(clickListener);
        findViewById(R.id.country_code).setOnClickListener(clickListener);
        findViewById(R.id.get_codes_textview).setOnClickListener(clickListener);
        findViewById(R.id.mail_bind).setOnClickListener(clickListener);
    }


    /**
     * Dispatches by view id; ids not listed here are ignored.
     */
    protected void onClickView(View view) {
        int viewId = view.getId();
        if (viewId == R.id.login_btn) {
            doLoginBound();
        } else if (viewId == R.id.left_btn) {
            finish();
        } else if (viewId == R.id.country_code) {
            // The request code must match the check in onActivityResult.
            com.ralrinia.app.main.my.CountrySelectActivity.startActivityForResult(ThirdLoginBoundActivity.this, com.ralrinia.app.main.my.CountrySelectActivity.CODE_SELECT_COUNTRY);
        } else if (viewId == R.id.get_codes_textview) {
            /*GeeTest Run*/
            mGeeTestUtils.startGeeTest();

        } else if (viewId == R.id.mail_bind) {
            // 邮箱绑定
            ThirdLoginBoundMailActivity.startActivity(this, access_code, bound, type);
        }
    }


    // 绑定关联账号
    private void doLoginBound() {
        // The fields are read at click time. The shown area code, e.g. "+86", goes through
        // FormatUtils.apiFormatAreaCode before sending, while getPhoneCode sends the text exactly
        // as shown.
        String _phoneCountryCode = countryCode.getText().toString().trim();
        String phoneCountryCode = FormatUtils.apiFormatAreaCode(_phoneCountryCode);
        String phoneNumer = phoneInputEdittext.getText().toString().trim();
        String phoneNumberCode = codeInputEdittext.getText().toString().trim();
        String inviteCode = inviteInputEdittext.getText().toString().trim();
        ThirdLoginTask.execute("phone", access_code, type, bound, null, phoneCountryCode, phoneNumer,
                phoneNumberCode, inviteCode, null, new OnTaskFinishedListener<AccountV4Dao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String errorMsg, AccountV4Dao data) {
                        // The request is asynchronous; if the screen is already closing when the
                        // answer arrives, the result is dropped.
                        if (isFinishing()) {
                            return;
                        }
                        if (Result.isSuccess(resultCode)) {
                            // A success with no data leaves the screen open and shows nothing.
                            if (data != null) {
                                String access_token = "";
                                try {
                                    // The token arrives Base64-encoded (decoded without line
                                    // wrapping) and RSA-encrypted, and is decrypted with the
                                    // server's public key. If this throws, access_token keeps its
                                    // initial value and the login is still saved below.
                                    access_token = new String(RSAUtils.decryptByPublicKey(Base64.decode(data.user.access_token.getBytes(), Base64.NO_WRAP), SecurityUtils.getServerSignPublicKey()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                //账号的交易相关的显示配置
                                AppDisplayConfig appDisplayConfig = new AppDisplayConfig();
                                // Only the trade part of the reply goes into the display config,
                                // which is stored as JSON.
                                appDisplayConfig.setTrade(data.trade);
                                String appDisplayConfigStr = new Gson().toJson(appDisplayConfig);

                                /*存储登录成功后的信息*/
                                Config.getInstance().saveUserLogin(SignInUpWay.Third, "",
                                        appDisplayConfigStr, access_token,
                                        data.user != null && "1".equals(data.user.isset_password), data);
                                /*初始化BkChat*/
                                BkChatHelper.initBkChat();

                                // In the test environment the push alias gets a test_ prefix; for
                                // example, user 123 logs in as test_123.
                                if (Config.getInstance().judgeIsTestEnvironment(Config.DEFAULT_HOST)) {
                                    PushManager.login("test_" + Config.getInstance().getUserId());
                                } else {
                                    PushManager.login(Config.getInstance().getUserId());
                                }
                                /**登录成功，记录为首次登录*/
                                Config.getInstance().saveIsFirstLogin(true);
                                /**登录状态变化标示置为true*/
                                Config.getInstance().LoginStateChange = true;
                                //第一次登录，注册成功
                                if (data != null && null != data.getUser() && data.getUser().getIsNew()) {
                                    // The registration event is always labelled wechat here.
                                    GoogleAnalystics.sendEvent(GoogleAnalystics.REGIST, GoogleAnalystics.REGIST, "wechat");
                                }
                                // finish() only schedules the close, so the password screen can
                                // still be started from this activity afterwards.
                                finish();
                                //设置密码
                                if (!data.user.isset_password.equals("1") && data.user.is_new == 1) {
                                    // Reached only for new users without a password; the area code
                                    // and number are the same values sent with the bind.
                                    SetNewUserPasswordActivity.startActivity(ThirdLoginBoundActivity.this, phoneCountryCode, phoneNumer);
                                }
                            }

                        } else {
                            // The fixed bind-failed string and the server's errorMsg are both
                            // handed to the toast.
                            Misc.showFailToast(ThirdLoginBoundActivity.this, R.string.msg_bind_fail, errorMsg);
                        }
                    }
                }, this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the country list updates the prefix; a cancel or any other
        // request code leaves it unchanged.
        if (requestCode == com.ralrinia.app.main.my.CountrySelectActivity.CODE_SELECT_COUNTRY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The picker returns a country code under "code", which is turned into a dial
                // code; an empty dial code keeps the old prefix.
                String dialCode = Country.getDialCode(data.getStringExtra("code"));
                if (!Misc.isEmptyOrNull(dialCode)) {
                    countryCode.setText(PREFIX + dialCode);
                    // Moves focus to the phone field so the number can be typed next.
                    phoneInputEdittext.requestFocus();
                }
            }
        }
    }

    //获取手机注册验证码
    private void getPhoneCode(String captcha) {
        String areaCode = getAreaCode();
        // Rejects an empty area code and one that is only the + prefix; for example, "+" passes
        // the empty check but is refused here.
        if (!Misc.isEmptyOrNull(areaCode) && !areaCode.trim().equals(PREFIX)) {
            String phoneNumber = phoneInputEdittext.getText().toString().trim();
            if (Misc.isEmptyOrNull(phoneNumber)) {
                Misc.showToast(this, R.string.msg_phone_number_can_not_be_empty);
                return;
            }
            // The purpose "third_party_bind" and the captcha JSON go with the request. Only a
            // success starts the countdown, so after a failed send the button stays usable.
            GetPhoneCodeTask.execute(0, areaCode, phoneNumber, "third_party_bind", captcha, new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
                @Override
                public void onTaskFinished(int resultCode, String errorMsg, GetPhoneCodeTask.SmsCodeDao data) {
                    if (isFinishing()) {
                        return;
                    }
                    if (Result.isSuccess(resultCode)) {
                        /**重置倒计时*/
                        resetCountDown();
                    } else {
                        Misc.showToast(ThirdLoginBoundActivity.this, errorMsg);
                    }
                }
            }, null);
        } else {
            Misc.showToast(this, R.string.msg_area_code_can_not_be_empty);
        }
    }

    private String getAreaCode() {
        return countryCode.getText().toString();
    }


    /**
     * Ticks left in the resend countdown; resetCountDown sets it to 60 and mRunnable counts it
     * down.
     */
    private int mCounter;

    /**
     * 发送短信倒计时相关
     */

    private Handler mHandler = new Handler();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Post-decrement: the check uses the old value and the text shows the new one.
            // Starting from 60, the button reads 59 down to 0 over 60 ticks, and re-enables when
            // the check sees 0.
            if (mCounter-- > 0) {
                getCodesTextview.setEnabled(false);
                getCodesTextview.setText(String.format(getResources().getString(R.string.seconds_later_resend), String.valueOf(mCounter)));
                getCodesTextview.setTextColor(getResources().getColor(R.color.color_T12));
                // Schedules the next tick one second later; the chain ends only through the else
                // branch.
                mHandler.postDelayed(mRunnable, 1000);
            } else {
                getCodesTextview.setEnabled(true);
                getCodesTextview.setText(R.string.public_resend);
                getCodesTextview.setTextColor(getResources().getColor(R.color.color_T8));
            }
        }
    };

    private void resetCountDown() {
        mCounter = 60;
        // post runs the first tick right away on the main thread, so the button is disabled
        // immediately.
        mHandler.post(mRunnable);
    }


    /**
     * 监听获取EditText的触摸事件
     */
    private View.OnTouchListener getEditListener(final NestedScrollView scrollview) {
        View.OnTouchListener editLiseter = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Measures the keyboard against the scroll view on every touch; returning false
                // lets the field still handle the touch and take focus.
                Misc.getKeyboardHeight(ThirdLoginBoundActivity.this, scrollview);
                return false;
            }
        };
        return editLiseter;
    }

    @Override
    public void textChange(boolean b) {
        // Runs on each text change of the phone and code fields; the button looks active only when
        // both are non-empty. Only the background changes, and the invite code is not considered.
        if (Misc.isEmptyOrNull(codeInputEdittext.getText().toString()) || Misc.isEmptyOrNull(phoneInputEdittext.getText().toString())) {
            loginBtn.setBackgroundResource(Misc.getThemeResource(this, R.attr.shape_btn_unclick));
        } else {
            loginBtn.setBackgroundResource(R.drawable.shape_btn_clickable);
        }
    }

    @Override
    public int compare(Country country, Country t1) {
        // Orders countries by name with String.compareTo, which is case-sensitive.
        return country.getName().compareTo(t1.getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        Misc.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, so the status bar is set again after returning from another
        // screen.
        StatusBarCompat.translucentStatusBar(this, true);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is not read, so a field losing focus also resets both lines and highlights its
        // own; whichever callback runs last decides the colours.
        if (!resetAllLine())
            return;
        int viewId = view.getId();
        if (viewId == R.id.phone_input_edittext) {
            line1.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.blue));
        } else if (viewId == R.id.code_input_edittext) {
            line2.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.blue));
        }
    }

    private boolean resetAllLine() {
        // Returns false, which skips the highlight, when the context is no longer usable or the
        // lines are not bound; otherwise both lines go back to the theme divider colour.
        if (!Misc.isValidContextForUse(this)) {
            return false;
        }
        if (line1 == null || line2 == null) {
            return false;
        }
        line1.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, R.attr.divider_up)));
        line2.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this, R.attr.divider_up)));
        return true;
    }
}
