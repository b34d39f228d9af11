/*
 * Lets a user who signed in through a third-party account finish by binding a phone number. start
 * carries the bound flag, access code and type from WXLoginCheckDao into the intent. onCreate
 * restores them, fills in the "+"-prefixed area code and wires focus, text-change and touch
 * listeners on the inputs. The get-code action checks the area code and phone, asks
 * GetPhoneCodeTask for an SMS, and on success runs a 60-second resend countdown on a Handler.
 * Login sends everything to ThirdLoginTask; on success it decrypts the returned token, stores the
 * session, connects chat, registers push and may go on to password setup, while the mail option
 * hands accessCode and bound to ThirdLoginBoundMailActivity instead.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.bkChat.ChatManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.EditTextChangeListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.ThirdLoginTask;
import com.ralrinia.app.protocol.btckan.WXLoginCheckTask;
import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.common.dao.AppDisplayConfig;
import com.ralrinia.app.protocol.btckan.common.model.AccountInfo;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AmountFormatter;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.CountryCodeUtils;
import com.ralrinia.app.util.CryptoKeyProvider;
import com.ralrinia.app.util.CryptoUtils;
import com.ralrinia.app.util.LoginType;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.ThemeHelper;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.Comparator;

public class ThirdLoginBoundActivity extends BaseActivity implements View.OnFocusChangeListener, EditTextChangeListener, Comparator {

    /**
     * Country codes are shown with this prefix, and requestSmsCode treats a field holding only the
     * prefix as empty.
     */
    public final String countryCodePrefix = "+";

    @Bind(R.id.left_btn) IconTextView leftBtn;
    @Bind(R.id.country_code) TextView countryCode;
    @Bind(R.id.phone_input_edittext) ClearableEditText phoneInputEdittext;
    @Bind(R.id.code_input_edittext) ClearableEditText codeInputEdittext;
    @Bind(R.id.invite_edittext) ClearableEditText inviteInputEdittext;
    @Bind(R.id.get_codes_textview) TextView getCodesTextview;
    @Bind(R.id.login_btn) TextView loginBtn;
    @Bind(R.id.mail_bind) TextView mainBind;
    @Bind(R.id.content_sc) NestedScrollView mContentSc;

    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.line2)
    View line2;

    /**
     * Seconds left before a code can be requested again; startCountdown sets it and countdownTask
     * reads and decrements it.
     */
    private int countdownSeconds;
    /**
     * These -1 defaults survive only when getIntent returns null. Otherwise missing int extras
     * read as 0 and a missing access_code reads as null.
     */
    private int bound = -1;
    private String accessCode = "";
    private int type = -1;

    /**
     * Created along with the activity, so countdownTask runs on the thread that built it and can
     * change views directly.
     */
    private Handler handler = new Handler();
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Because of the post-decrement, a start of 60 shows 59 on the first tick and 0 on the
            // sixtieth. The next tick sees 0, re-enables the button with the resend label and
            // stops rescheduling, about 60 seconds after startCountdown.
            if (countdownSeconds-- > 0) {
                getCodesTextview.setEnabled(false);
                getCodesTextview.setText(String.format(getResources().getString(R.string.seconds_later_resend), String.valueOf(countdownSeconds)));
                getCodesTextview.setTextColor(getResources().getColor(R.color.color_T12));
                handler.postDelayed(countdownTask, 1000);
            } else {
                getCodesTextview.setEnabled(true);
                getCodesTextview.setText(R.string.resend);
                getCodesTextview.setTextColor(getResources().getColor(R.color.color_T8));
            }
        }
    };


    public static void start(Context context, WXLoginCheckTask.WXLoginCheckDao result) {
        // A null context is ignored. Otherwise result must be non-null, because its fields are
        // read directly.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, ThirdLoginBoundActivity.class);
            intent.putExtra("bound", result.bound);
            intent.putExtra("access_code", result.access_code);
            intent.putExtra("type", result.type);
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login_bound);
        ButterKnife.bind(this);
        ThemeHelper.apply(this);
        // ADJUST_RESIZE resizes the layout when the keyboard opens, and STATE_HIDDEN keeps the
        // keyboard closed when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Intent intent = getIntent();
        if (intent != null) {
            bound = intent.getIntExtra("bound", 0);
            accessCode= intent.getStringExtra("access_code");
            type = intent.getIntExtra("type", 0);
        }

        // The saved country key is turned into an area code; when none is stored, the field keeps
        // its layout text.
        String countryCodeKey = UiUtils.getCountryCode();
        if (!UiUtils.isEmpty(countryCodeKey)) {
            countryCode.setText(countryCodePrefix + CountryCodeUtils.toAreaCode(countryCodeKey));
        }

        codeInputEdittext.setOnFocusChangeListener(this);
        phoneInputEdittext.setOnFocusChangeListener(this);
        // Only the phone and code fields report focus and text changes. The invite field has no
        // such listener and does not affect updateLoginButton.
        codeInputEdittext.setIEditTextChangeListener(this);
        phoneInputEdittext.setIEditTextChangeListener(this);

        phoneInputEdittext.setOnTouchListener(createTouchListener(mContentSc));
        codeInputEdittext.setOnTouchListener(createTouchListener(mContentSc));
        inviteInputEdittext.setOnTouchListener(createTouchListener(mContentSc));

        // Sets the initial button background from the two fields' current contents.
        updateLoginButton(false);
    }

    @OnClick({R.id.left_btn, R.id.country_code, R.id.get_codes_textview, R.id.login_btn, R.id.mail_bind})
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;

            case R.id.country_code:
                // Request code 300 is the one onActivityResult checks to read the chosen country.
                CountrySelectActivity.startForResult(this, 300);
                break;

            case R.id.get_codes_textview:
                requestSmsCode();
                break;
            case R.id.mail_bind:
                ThirdLoginBoundMailActivity.start(this, accessCode, bound);
                break;
            case R.id.login_btn:
                login();
                break;
        }
    }

    private void login() {
        // The displayed area code goes through AmountFormatter.removePlusPrefix before sending,
        // while the phone, SMS code and invite values are sent as trimmed text.
        final String country_code =AmountFormatter.removePlusPrefix( countryCode.getText().toString().trim());
        final String phone =phoneInputEdittext.getText().toString().trim();
        final String code =codeInputEdittext.getText().toString().trim();
        final String invite =inviteInputEdittext.getText().toString().trim();
        ThirdLoginTask.execute("phone", accessCode, type, bound, null, country_code, phone, code, invite, null, new OnTaskFinishedListener() {

            @Override
            public void onTaskFinished(int code, String message, Object data) {
                handleBindResult(code, message, (AccountV4Dao) data);
            }


            public void handleBindResult(int code, String message, AccountV4Dao result) {
                // The task can finish after the user has left the screen, so a result that arrives
                // while the activity is finishing is dropped.
                if (isFinishing()) {
                    return;
                }
                if (Result.isSuccess(code)) {
                    // A success with a null result changes nothing and leaves the screen open.
                    if (result != null) {
                        AccountInfo loginInfo = new AccountInfo(result.user.name, result.user.id, result.securityConfig.SPEnabled == 1);
                        String accessToken = "";
                        // The token arrives Base64 encoded and is decrypted with the key from
                        // CryptoKeyProvider. Any decoding or decryption failure leaves accessToken
                        // empty, and the login is still saved with it.
                        try {
                            byte[] encrypted = Base64.decode(result.user.access_token.getBytes(), Base64.NO_WRAP);
                            byte[] decrypted = CryptoUtils.decrypt(encrypted, CryptoKeyProvider.getKey());
                            accessToken = new String(decrypted);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only the trade setting from the response is kept, serialized as JSON for
                        // saveLogin.
                        AppDisplayConfig config = new AppDisplayConfig();
                        config.setTrade(result.trade);
                        String configString = new Gson().toJson(config);
                        AppSession.getPreferences().saveLogin(LoginType.Third, "", configString, accessToken, "1".equals(result.user.isset_password), loginInfo);
                        ChatManager.connect();
                        // On the test server the id given to PushManager.register is prefixed, so
                        // user id 42 becomes test_42.
                        if (AppSession.getPreferences().isTestServer(AppSession.TEST_ENV_KEY))
                            com.ralrinia.app.push.PushManager.register("test_" + AppSession.getPreferences().getUserId());
                        else {
                            com.ralrinia.app.push.PushManager.register(AppSession.getPreferences().getUserId());
                        }
                        AppSession.getPreferences().setLoggedIn(true);
                        AppSession.getPreferences().hasLoggedIn = true;

                        // The registration event, labelled "wechat", is recorded only when getUser
                        // reports the account as new.
                        if (result.getUser() != null && result.getUser().getIsNew()) {
                            Analytics.logEvent(Analytics.REGISTER, Analytics.REGISTER, "wechat");
                        }
                        // The activity finishes before any password screen starts, so pressing
                        // back there does not return here.
                        ThirdLoginBoundActivity.this.finish();
                        // New users (is_new of 1) whose isset_password is anything but "1" are
                        // sent to SetNewUserPasswordActivity with the area code and phone used
                        // here.
                        if(!(result.user.isset_password.equals("1"))) {
                            switch (result.user.is_new){
                                case 1:
                                    SetNewUserPasswordActivity.start(ThirdLoginBoundActivity.this,country_code,phone);
                                    break;
                            }
                        }

                    }
                } else {
                    // On failure the server message is shown together with msg_bind_fail, and the
                    // form stays open.
                    UiUtils.showMessage(ThirdLoginBoundActivity.this, R.string.msg_bind_fail, message);

                }
            }

        }, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the country picker that carries data is handled. An empty
        // converted code leaves the current area code in place.
        if (requestCode == 300) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String code = CountryCodeUtils.toAreaCode(data.getStringExtra("code"));
                    if (!UiUtils.isEmpty(code)) {
                        countryCode.setText(countryCodePrefix + code);
                        phoneInputEdittext.requestFocus();
                    }
                }
            }
        }
    }

    private void requestSmsCode() {
        String code = getCountryCodeText();
        // The text still carries the prefix, so a bare "+" counts as no area code. The value is
        // passed on with the "+" included, unlike in login.
        if (UiUtils.isEmpty(code) || code.trim().equals("+")) {
            UiUtils.showToast((Context) this, R.string.msg_area_code_can_not_be_empty);
            return;
        }
        String phone = phoneInputEdittext.getText().toString().trim();
        if (UiUtils.isEmpty(phone)) {
            UiUtils.showToast((Context) this, R.string.msg_phone_number_can_not_be_empty);
            return;
        }
        sendSmsCode(0, code, phone);
    }

    private String getCountryCodeText() {
        return countryCode.getText().toString();
    }

    private void sendSmsCode(final int checkCount, final String countryCode, final String phone) {
        final String actionType = "third_party_bind";
        final OnTaskFinishedListener callback = new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int result, String message, Object data) {
                handleSmsResult(result, message, (GetPhoneCodeTask.SmsCodeDao) data);
            }

            public void handleSmsResult(int result, String message, GetPhoneCodeTask.SmsCodeDao data) {
                // As with login, a reply that arrives while the activity is finishing is ignored.
                // Only a success starts the countdown; a failure just shows the server message.
                if (isFinishing()) return;

                if (Result.isSuccess(result)) {
                    startCountdown();
                } else {
                    UiUtils.showToast((Context) ThirdLoginBoundActivity.this, message);
                }
            }
        };
        GetPhoneCodeTask.execute(countryCode, phone, actionType, callback, null);
    }


    private void startCountdown() {
        // Posting rather than calling run puts the first tick on the Handler's next pass; each
        // later tick is posted one second after the one before.
        countdownSeconds = 60;
        handler.post(countdownTask);
    }

    private View.OnTouchListener createTouchListener(final NestedScrollView scrollView) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on one of the inputs closes the soft keyboard. Returning false leaves
                // the event unconsumed, so the EditText still handles it.
                UiUtils.hideKeyboard(ThirdLoginBoundActivity.this, scrollView);
                return false;
            }
        };
    }

    @Override
    public void updateLoginButton(boolean clickable) {
        // The login button background switches to the clickable shape once both the SMS code and
        // phone fields have text; the invite field plays no part.
        if (!UiUtils.isEmpty(codeInputEdittext.getText().toString()) && !UiUtils.isEmpty(phoneInputEdittext.getText().toString())) {
            loginBtn.setBackgroundResource(R.drawable.shape_btn_clickable);
        } else {
            loginBtn.setBackgroundResource(UiUtils.getThemeColorRes(this, R.attr.shape_btn_unclick));
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareAccounts((CountryCodeUtils) o1, (CountryCodeUtils) o2);
    }

    public int compareAccounts(CountryCodeUtils o1, CountryCodeUtils o2) {
        return o1.getSortKey().compareTo(o2.getSortKey());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        UiUtils.hideKeyboard(ThirdLoginBoundActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setLightStatusBar(this,true);
    }

    /**
     * 修改分割线颜色
     */
    private boolean updateDividerColors() {
        // Only in dark mode, and only when both lines are bound, are both dividers reset to the
        // divider_up theme colour. The return value tells onFocusChange whether to highlight one
        // of them.
        if (UiUtils.isDarkMode(ThirdLoginBoundActivity.this) && line1 != null && line2 != null) {
            line1.setBackgroundColor(getResources().getColor(UiUtils.getThemeColorRes(ThirdLoginBoundActivity.this, R.attr.divider_up)));
            line2.setBackgroundColor(getResources().getColor(UiUtils.getThemeColorRes(ThirdLoginBoundActivity.this, R.attr.divider_up)));
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Outside dark mode, focus changes leave the dividers as they are. In dark mode, when the
        // code field reports a change, both lines are reset and then line2 is painted blue.
        if (updateDividerColors())
            switch (v.getId()) {
                case R.id.phone_input_edittext:
                    line1.setBackgroundColor(getResources().getColor(R.color.blue));
                    break;
                case R.id.code_input_edittext:
                    line2.setBackgroundColor(getResources().getColor(R.color.blue));
                    break;
            }
    }
}
