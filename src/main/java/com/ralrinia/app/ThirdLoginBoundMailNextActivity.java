/*
 * Second step of binding an email address to a third-party login: the user confirms the address
 * with an emailed code and, for an account that does not exist yet, sets a password. launch passes
 * the email, existence flag, access code and bound type as extras; onCreate reads them before
 * inflating, and setupViews then chooses which fields show and wires every listener. The code
 * button calls requestEmailCode, whose success starts a 60-tick countdown on the main-thread
 * handler. The sign-up button validates input and runs ThirdLoginTask, whose success stores the
 * session, logs into chat, sets the push alias and opens MainActivity.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.bkChat.ChatManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.EditTextChangeListener;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetEmailCodeTask;
import com.ralrinia.app.protocol.btckan.ThirdLoginTask;
import com.ralrinia.app.protocol.btckan.common.dao.AccountV4Dao;
import com.ralrinia.app.protocol.btckan.common.dao.AppDisplayConfig;
import com.ralrinia.app.protocol.btckan.common.model.AccountInfo;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.CryptoKeyProvider;
import com.ralrinia.app.util.CryptoUtils;
import com.ralrinia.app.util.LoginType;
import com.ralrinia.app.util.StatusBarUtils;
import com.ralrinia.app.util.ThemeHelper;
import com.ralrinia.app.util.UiUtils;
import com.google.gson.Gson;
import com.joanzapata.iconify.widget.IconTextView;

public class ThirdLoginBoundMailNextActivity extends BaseActivity implements View.OnFocusChangeListener, EditTextChangeListener {

    /**
     * Intent extra keys shared by launch and onCreate; changing one breaks the handoff between
     * them.
     */
    private static final String EMAIL = "email";
    private static final String EXIST = "exist";
    private static final String ACCESS_CODE = "accessCode";
    private static final String BOUND = "bound";
    @Bind(R.id.pwd_input_edittext_again)
    ClearableEditText mPasswordAgain;
    @Bind(R.id.pwd_input_edittext)
    ClearableEditText mPassword;
    @Bind(R.id.code_input_edittext)
    ClearableEditText codeInputEdittext;
    @Bind(R.id.invite_edittext)
    ClearableEditText inviteEditeText;
    @Bind(R.id.signup_btn)
    TextView mSignup;
    @Bind(R.id.left_btn)
    IconTextView leftBtn;
    @Bind(R.id.get_codes_textview)
    TextView getCodesTextView;
    @Bind(R.id.content_sc)
    NestedScrollView mContentSc;
    @Bind(R.id.input_pwd_area)
    LinearLayout mPasswordLayout;
    @Bind(R.id.input_pwd_area_again)
    LinearLayout mPasswordAgainLayout;
    @Bind(R.id.email_register)
    TextView nextBoundTitle;
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.line3)
    View line3;
    private String email;
    private String accessCode;
    /**
     * Bound type from the launching screen, -1 when the extra is missing; it is passed to
     * ThirdLoginTask unchanged.
     */
    private int boundType = -1;
    /**
     * 0, also the default when the extra is missing, means the account does not exist yet and a
     * password must be set; any other value shows only the code field.
     */
    private int accountExists;

    public static void launch(Context ctx, String email, int isExist, String accessCode, int boundType) {
        Intent i = new Intent();
        i.setClass(ctx, ThirdLoginBoundMailNextActivity.class);
        i.putExtra(EMAIL, email);
        i.putExtra(EXIST, isExist);
        i.putExtra(BOUND, boundType);
        i.putExtra(ACCESS_CODE, accessCode);
        ctx.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Extras are read before setupViews, because its layout choice and click handlers depend
        // on accountExists and email.
        if (intent != null) {
            accountExists = intent.getIntExtra(EXIST, 0);
            email = intent.getStringExtra(EMAIL);
            accessCode = intent.getStringExtra(ACCESS_CODE);
            boundType = intent.getIntExtra(BOUND, -1);
        }
        setContentView(R.layout.activity_third_login_bound_email_next);
        // Binding must follow setContentView, since the views it looks up only exist once the
        // layout is inflated; every later step dereferences the bound fields.
        ButterKnife.bind(this);
        ThemeHelper.apply(this);
        // Keeps the keyboard hidden on entry and resizes the window when it opens, so the scroll
        // view can bring a focused field into sight.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setupViews();
    }

    private void setupViews() {
        // A new account shows both password rows and a set-password title; an existing one hides
        // them and asks only for the code. The invite field is hidden in both cases.
        if (accountExists == 0) {
            //需设置密码
            mPasswordLayout.setVisibility(View.VISIBLE);
            mPasswordAgainLayout.setVisibility(View.VISIBLE);
            inviteEditeText.setVisibility(View.GONE);
            nextBoundTitle.setText(getResources().getString(R.string.hint_set_password));
        } else {
            mPasswordLayout.setVisibility(View.GONE);
            mPasswordAgainLayout.setVisibility(View.GONE);
            inviteEditeText.setVisibility(View.GONE);
            nextBoundTitle.setText(getResources().getString(R.string.title_input_code));
        }

        getCodesTextView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The email comes from the intent and cannot be edited here, so an invalid address
                // only yields a toast and no request.
                if (UiUtils.isValidEmail(email)) {
                    requestEmailCode();
                } else {
                    UiUtils.showToast(ThirdLoginBoundMailNextActivity.this, R.string.msg_signup_not_valid_email);
                }
            }
        });
        mSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideKeyboard(ThirdLoginBoundMailNextActivity.this);

                String code = codeInputEdittext.getText().toString().trim();
                String invite = inviteEditeText.getText().toString().trim();

                // An address without '@' ends the click silently, before any toast.
                if (ThirdLoginBoundMailNextActivity.this.email.indexOf("@") == -1)
                    return;
                int index = ThirdLoginBoundMailNextActivity.this.email.indexOf("@");
                String userName = null;
                if (index > 11) {
                    userName = ThirdLoginBoundMailNextActivity.this.email.substring(0, 11);
                } else {
                    userName = ThirdLoginBoundMailNextActivity.this.email.substring(0, index);
                }
                String password = mPassword.getText().toString();
                // Checks run in a fixed order and stop at the first failure with its own toast:
                // empty name or email, invalid email, then empty code.
                if (UiUtils.isEmpty(userName) || UiUtils.isEmpty(ThirdLoginBoundMailNextActivity.this.email)) {
                    UiUtils.showToast(ThirdLoginBoundMailNextActivity.this, R.string.msg_signup_field_can_not_null);
                    return;
                } else if (!UiUtils.isValidEmail(ThirdLoginBoundMailNextActivity.this.email)) {
                    UiUtils.showToast(ThirdLoginBoundMailNextActivity.this, R.string.msg_signup_not_valid_email);
                    return;
                } else if (UiUtils.isEmpty(code)) {
                    UiUtils.showToast(ThirdLoginBoundMailNextActivity.this, R.string.email_code_empty);
                    return;
                }

                String passwordMd5 = null;
                // Password rules apply only to a new account; for an existing one passwordMd5
                // stays null when handed to the task.
                if (ThirdLoginBoundMailNextActivity.this.accountExists == 0) {
                    // checkPasswordValid receives the activity and returns false on a rule
                    // failure; this handler adds no toast of its own in that case.
                    if (!UiUtils.checkPasswordValid(password, ThirdLoginBoundMailNextActivity.this))
                        return;
                    // Both entries must match exactly; neither is trimmed, unlike the code and
                    // invite values.
                    if (UiUtils.isEmpty(password) || !password.equals(mPasswordAgain.getText().toString())) {
                        UiUtils.showToastWithDuration(ThirdLoginBoundMailNextActivity.this, getResources().getString(R.string.msg_two_password_not_match), Toast.LENGTH_SHORT);
                        return;
                    }

                    // The password is preprocessed, digested with CryptoKeyProvider and the digest
                    // encrypted with the provider key; only this result goes to the task, never
                    // the typed text.
                    String dPass = UiUtils.preprocessPassword(password);
                    String key = CryptoKeyProvider.digest(dPass);
                    passwordMd5 = CryptoKeyProvider.encrypt(key.getBytes(), "", CryptoKeyProvider.getKey());
                }

                // Final copies let the anonymous listener read the values as they were at click
                // time.
                final String accessCodes = accessCode;
                final String email = ThirdLoginBoundMailNextActivity.this.email;
                ThirdLoginTask.execute("email", accessCodes, 1, boundType, email,
                        null, null, code, invite, passwordMd5, new OnTaskFinishedListener() {
                            @Override
                            public void onTaskFinished(int resultCode, String message, Object object) {

                                onLoginResult(resultCode, message, (AccountV4Dao) object);

                            }

                            public void onLoginResult(int resultCode, String message, AccountV4Dao object) {

                                // The task reports back after the request completes; if the user
                                // has left, the result is dropped rather than touching a closing
                                // activity.
                                if (isFinishing()) {
                                    return;
                                }
                                if (Result.isSuccess(resultCode)) {
                                    // A success with a null payload does nothing: no session is
                                    // saved and no screen opens.
                                    if (object != null) {
                                        AccountV4Dao data = object;
                                        // The SP flag counts as enabled only when it equals 1.
                                        AccountInfo accountInfo = new AccountInfo(data.user.name,
                                                data.user.id, data.securityConfig.SPEnabled == 1);
                                        String at = "";
                                        // The token arrives Base64 encoded and encrypted with the
                                        // provider key, so it is decoded with NO_WRAP and then
                                        // decrypted. On any exception the trace is printed, at
                                        // keeps its initial value and the session is still saved.
                                        try {
                                            String access_token = data.user.access_token;
                                            byte[] accessTokenBt = Base64.decode(access_token.getBytes(), Base64.NO_WRAP);
                                            at = new String(CryptoUtils.decrypt(accessTokenBt, CryptoKeyProvider.getKey()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Only the trade setting is copied into the display
                                        // config, which is then stored as JSON.
                                        AppDisplayConfig dsc = new AppDisplayConfig();
                                        dsc.setTrade(data.trade);
                                        Gson gson = new Gson();
                                        String dscjson = gson.toJson(dsc);

                                        // The password-set flag is true only when the server sends
                                        // "1". saveLogin runs before the getUserId calls that
                                        // build the push alias.
                                        AppSession.getInstance().saveLogin(LoginType.Third, "", dscjson, at, "1".equals(data.user.isset_password), accountInfo);
                                        ChatManager.login();
                                        // On the test server the alias gets a prefix: user id 42
                                        // becomes "test_42".
                                        if (AppSession.getInstance().isServer(AppSession.TEST_SERVER)) {
                                            PushManager.setAlias("test_" + AppSession.getInstance().getUserId());
                                        } else {
                                            PushManager.setAlias(AppSession.getInstance().getUserId());
                                        }
                                        AppSession.getInstance().setLoggedIn(true);
                                        // Flags that the login state changed, besides marking the
                                        // session logged in.
                                        AppSession.getInstance().loginStateChanged = true;
                                        //注册成功后统计事件
                                        if (object.getUser() != null && object.getUser().getIsNew()) {
                                            Analytics.onEvent(Analytics.EVENT_NEW_USER, Analytics.EVENT_NEW_USER, "wechat");
                                        }
                                        Intent i = new Intent();
                                        i.setClass(ThirdLoginBoundMailNextActivity.this, MainActivity.class);
                                        startActivity(i);
                                    }


                                } else {
                                    // On failure the message returned by the task is shown
                                    // briefly.
                                    UiUtils.showToastWithDuration(ThirdLoginBoundMailNextActivity.this, message, Toast.LENGTH_SHORT);
                                }
                            }
                        }, ThirdLoginBoundMailNextActivity.this);
            }
        });
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any touch on the scroll area dismisses the keyboard; returning false leaves the event to
        // the scroll view, so scrolling still works.
        mContentSc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UiUtils.hideKeyboardForToken(v.getWindowToken(), ThirdLoginBoundMailNextActivity.this);
                return false;
            }
        });
        // The three fields that have divider lines share onFocusChange; the invite field has no
        // divider and no focus listener.
        codeInputEdittext.setOnFocusChangeListener(this);
        mPassword.setOnFocusChangeListener(this);
        mPasswordAgain.setOnFocusChangeListener(this);
        // Each input asks UiUtils to scroll the form when touched, using the same scroll view.
        codeInputEdittext.setOnTouchListener(createScrollTouchListener(mContentSc));
        inviteEditeText.setOnTouchListener(createScrollTouchListener(mContentSc));
        mPassword.setOnTouchListener(createScrollTouchListener(mContentSc));
        mPasswordAgain.setOnTouchListener(createScrollTouchListener(mContentSc));
        // Changes in the code and password fields recolour the sign-up button through
        // onEditTextChanged.
        mPasswordAgain.setIEditTextChangeListener(this);
        mPassword.setIEditTextChangeListener(this);
        codeInputEdittext.setIEditTextChangeListener(this);
    }

    private View.OnTouchListener createScrollTouchListener(final NestedScrollView scrollView) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the edit text still take focus and place the cursor from
                // the same touch.
                UiUtils.scrollToInput(ThirdLoginBoundMailNextActivity.this, scrollView);
                return false;
            }
        };
    }

    private void requestEmailCode() {
        // Sends a code to the intent's email under the third_party_bind purpose; a failure shows
        // the returned message and leaves the button enabled, while success starts the countdown.
        GetEmailCodeTask.execute(email, "third_party_bind", new OnTaskFinishedListener() {

            @Override
            public void onTaskFinished(int resultCode, String message, Object object) {
                if (isFinishing())
                    return;
                if (Result.isSuccess(resultCode)) {
                    UiUtils.showToast(ThirdLoginBoundMailNextActivity.this, R.string.msg_send_code_success);
                    startCountdown();
                } else {
                    UiUtils.showToastText(ThirdLoginBoundMailNextActivity.this, message);
                }
            }
        }, ThirdLoginBoundMailNextActivity.this);
    }

    /**
     * Seconds left in the resend wait; read and decremented only by countdownRunnable on the main
     * thread.
     */
    private int countdownSeconds;
    /**
     * Created with the activity on the main thread, so posted runnables run on its looper and may
     * touch views.
     */
    private Handler handler = new Handler();
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the chain when the activity is finishing, so no further ticks are posted.
            if (isFinishing())
                return;
            // Post-decrement: the check sees the old value. From 60 the label shows 59, 58, ... 0
            // over sixty ticks, and the next tick, seeing 0, re-enables the button; each tick
            // reposts itself a second later.
            if (countdownSeconds-- > 0) {
                getCodesTextView.setEnabled(false);
                getCodesTextView.setText(String.format(getResources().getString(R.string.seconds_later_resend), String.valueOf(countdownSeconds)));
                getCodesTextView.setTextColor(getResources().getColor(R.color.color_T12));
                handler.postDelayed(this, 1000);
            } else {
                getCodesTextView.setEnabled(true);
                getCodesTextView.setText(R.string.resend);
                getCodesTextView.setTextColor(getResources().getColor(R.color.color_T8));
            }
        }
    };

    private void startCountdown() {
        // Resets to 60 and runs the first tick at once; that tick disables the button, so no
        // second chain can start until the countdown ends.
        countdownSeconds = 60;
        handler.post(countdownRunnable);
    }

    @Override
    public void onEditTextChanged(boolean b) {
        if (accountExists == 0) {
            // A new account needs the code and both passwords non-empty; an existing one needs
            // only the code.
            if (UiUtils.isEmpty(mPasswordAgain.getText().toString())
                    || UiUtils.isEmpty(mPassword.getText().toString())
                    || UiUtils.isEmpty(codeInputEdittext.getText().toString())) {
                mSignup.setBackgroundResource(UiUtils.getThemeResourceId(this, R.attr.shape_btn_unclick));
            } else {
                mSignup.setBackgroundResource(R.drawable.shape_btn_clickable);
            }
        } else {
            if (UiUtils.isEmpty(codeInputEdittext.getText().toString())) {
                mSignup.setBackgroundResource(UiUtils.getThemeResourceId(this, R.attr.shape_btn_unclick));
            } else {
                mSignup.setBackgroundResource(R.drawable.shape_btn_clickable);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        UiUtils.hideKeyboard(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.applyStatusBar(this, true);
    }

    /**
     * Resets all three dividers to the theme's divider colour and returns true only when tinting
     * applies and the lines are bound; false makes onFocusChange leave the colours alone.
     */
    private boolean updateDividerColors() {
        boolean enabled = UiUtils.shouldTintDividers(this);
        if (enabled && line1 != null && line2 != null && line3 != null) {
            line1.setBackgroundColor(getResources().getColor(UiUtils.getThemeResourceId(this, R.attr.divider_up)));
            line2.setBackgroundColor(getResources().getColor(UiUtils.getThemeResourceId(this, R.attr.divider_up)));
            line3.setBackgroundColor(getResources().getColor(UiUtils.getThemeResourceId(this, R.attr.divider_up)));
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each focus event first resets every divider, then colours blue the line under the field
        // in the event, so at most one line is highlighted at a time.
        if (!updateDividerColors()) {
            return;
        }
        switch (v.getId()) {
            case R.id.code_input_edittext:
                line1.setBackgroundColor(getResources().getColor(R.color.blue));
                break;
            case R.id.pwd_input_edittext:
                line2.setBackgroundColor(getResources().getColor(R.color.blue));
                break;
            case R.id.pwd_input_edittext_again:
                line3.setBackgroundColor(getResources().getColor(R.color.blue));
                break;
        }
    }
}
