/*
 * Shows two switches, one for Google verification and one for Google verification at login, and
 * keeps them in step with the server. Turning Google verification on calls
 * GetGoogleVerifyMessageCodeTask directly, and turning login verification on calls
 * SwitchLoginVerifyStatusTask directly. Turning either off leads to a bottom popup, after a
 * confirmation dialog for the Google switch; there the user requests an SMS code, waits out a 60
 * second resend countdown and confirms the typed code. The loginVerify flag, set by whichever
 * switch changed last, picks the SMS scene and the task that the confirm button runs.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.btckan.GetGoogleVerifyMessageCodeTask;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.SwitchLoginVerifyStatusTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Google验证
 */
public class GoogleVerifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by launch and read in onCreate. A missing extra falls back to
     * false for the Google and phone flags and to true for the SMS and login flags.
     */
    public static final String EXTRA_IS_OPEN = "is_open";
    public static final String EXTRA_IS_SMS_OPEN = "is_sms_open";
    public static final String EXTRA_IS_LOGIN_GOOGLE_OPEN = "is_login_google_open";
    public static final String EXTRA_IS_PHONE_ACTIVE = "is_phone_active";

    /**
     * REQUEST_BIND_PHONE goes with the bind-phone screen started from requestPhoneCode;
     * onActivityResult checks only REQUEST_OPEN_GOOGLE_VERIFY.
     */
    static final int REQUEST_BIND_PHONE = 100;
    static final int REQUEST_OPEN_GOOGLE_VERIFY = 101;

    @Bind(R.id.container) ViewGroup mContainer;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.title) TextView mTitle;
    @Bind(R.id.google_status) TextView mGoogleStatus;
    @Bind(R.id.google_switch) SwitchButton mGoogleSwitch;
    @Bind(R.id.login_switch) SwitchButton mLoginGoogleSwitch;
    @Bind(R.id.icon_right) IconTextView mIconRight;
    @Bind(R.id.layout_google_verify) RelativeLayout mLayoutGoogleVerify;
    /**
     * Last known state of Google verification. onDismiss and the failure handlers push it back
     * onto the switch, so it changes only on a successful task or a RESULT_OK return.
     */
    private boolean googleOpen;
    /**
     * Last known state of login verification; after onCreate it changes only in the success branch
     * of setLoginGoogleVerify.
     */
    private boolean loginGoogleOpen;
    private boolean smsOpen;
    private boolean phoneActive;
    /**
     * True when the login switch changed last and false when the Google switch did;
     * requestPhoneCode and the confirm click read it to choose the scene and the task.
     */
    private boolean loginVerify;
    /**
     * The popup and its three views stay null until showVerifyPopup first runs, and each call
     * replaces them with new instances.
     */
    private PopupWindow popupWindow;
    private TextView getCodeButton;
    private EditText codeInput;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_verify);
        // Lets the window resize when the soft keyboard opens, rather than having the keyboard
        // cover part of it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must come before initSwitches, which reads the bound switch fields.
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.google_verify, true);
        UiUtils.setToolbarExtraText(this, "");
        googleOpen = getIntent().getBooleanExtra(EXTRA_IS_OPEN, false);
        smsOpen = getIntent().getBooleanExtra(EXTRA_IS_SMS_OPEN, true);
        loginGoogleOpen = getIntent().getBooleanExtra(EXTRA_IS_LOGIN_GOOGLE_OPEN, true);
        phoneActive = getIntent().getBooleanExtra(EXTRA_IS_PHONE_ACTIVE, false);
        // The flags are read first because initSwitches sets each switch from them.
        initSwitches();
    }

    /**
     * 弹出短信认证
     */
    private void showVerifyPopup() {
        View popupView = View.inflate(this, R.layout.popup_google_verify, null);
        int popupWidth = BtckanApplication.mScreenWidth;
        int popupHeight = BtckanApplication.mScreenHeight / 3;
        // Starts at full screen width and a third of screen height, but the next line replaces the
        // height with WRAP_CONTENT, so the layout's content decides it. On a 1920 pixel high
        // screen, the 640 set here does not last.
        popupWindow = new PopupWindow(popupView, popupWidth, popupHeight);

        popupWindow.setHeight( ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(null);

        // The popup is not dismissed by outside touches but is focusable. Its content view is made
        // focusable in touch mode so that its key listener receives back presses, which dismiss
        // the popup and are consumed.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // 设置PopupWindow的View点击事件
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // 设置PopupWindow的View在屏幕外侧的点击事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Consumes a down touch whose x lies outside [0, screen width) or whose y lies
                // outside [0, two thirds of screen height), and also every ACTION_OUTSIDE event.
                // On a 1920 pixel high screen the y limit is 1280, so a down at y = 1300 is
                // consumed. Other events return false and reach the popup.
                if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= BtckanApplication.mScreenWidth || y < 0 || y >= BtckanApplication.mScreenHeight * 2 / 3)) {
                    return true;
                }
                return event.getAction() == MotionEvent.ACTION_OUTSIDE;
            }
        });
        popupWindow.setAnimationStyle(R.style.pop_animation_fromBottom);
        // Anchored to the bottom of mContainer's window. The activity window is then dimmed to 0.3
        // alpha until onDismiss sets it back to 1.
        popupWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.3f);
        // The popup's buttons route to this activity's onClick, which relies on these fields being
        // set.
        getCodeButton = (TextView) popupView.findViewById(R.id.get_message_code);
        codeInput = (EditText) popupView.findViewById(R.id.message_code_input);
        confirmButton = (Button) popupView.findViewById(R.id.confirm);
        getCodeButton.setOnClickListener(this);
        popupView.findViewById(R.id.cancel).setOnClickListener(this);
        popupView.findViewById(R.id.confirm).setOnClickListener(this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // If the popup is dismissed without a successful close, each switch goes back on
                // while its flag still says on. The success paths set the flag to false before
                // calling dismiss, so their switch stays off. The countdown is also stopped, so it
                // no longer updates this popup's button.
                if (googleOpen) {
                    mGoogleSwitch.setChecked(true);
                }
                if (loginGoogleOpen) {
                    mLoginGoogleSwitch.setChecked(true);
                }
                setWindowAlpha( 1f);
                handler.removeCallbacks(countdownRunnable);
            }
        });
        codeInput.addTextChangedListener(codeTextWatcher);
    }

    /**
     * 获取短信验证码
     */
    private void requestPhoneCode() {
        // The scene is "google_auth" when the Google switch changed last and "login_verify_close"
        // when the login switch did. Success starts the resend countdown, a need-bind-phone result
        // opens the bind screen, and any other result shows the server message.
        GetPhoneCodeTask.execute(null, null,
                !loginVerify ? "google_auth" : "login_verify_close",
                new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String msg, GetPhoneCodeTask.SmsCodeDao data) {
                        if (Result.isSuccess(resultCode)) {
                            startCountdown();
                        } else if (Result.isNeedBindPhone(resultCode)) {
                            BindPhoneActivity.startActivityForResultFromActivity(GoogleVerifyActivity.this, REQUEST_BIND_PHONE);
                        } else {
                            UiUtils.showTextToast(GoogleVerifyActivity.this, msg);
                        }
                    }
                }, null);
    }

    /**
     * 添加验证码输入框监听
     */
    TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Confirm is enabled only when the trimmed input is non-empty: "  " disables it and "
            // 123 " enables it.
            String code = editable.toString().trim();
            if (!UiUtils.isEmpty(code)) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }
    };

    /**
     * 初始化设置按钮
     */
    private void initSwitches() {
        // The states are set before any listener is attached, so this initial setup cannot start a
        // request.
        mGoogleSwitch.setChecked(googleOpen);
        mLoginGoogleSwitch.setChecked(loginGoogleOpen);
        mGoogleSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton view, final boolean isChecked) {
                loginVerify = false;
                // Without SMS verification turned on, the switch is put back to googleOpen and
                // nothing is sent.
                if (!smsOpen) {
                    mGoogleSwitch.setChecked(googleOpen);
                    UiUtils.showToast(GoogleVerifyActivity.this, R.string.sms_need_open);
                    return;
                }
                if (isChecked) {
                    // Turning on sends no code; if the request fails, requestGoogleCode puts the
                    // switch back.
                    requestGoogleCode("open_verify");
                } else {
                    // Turning off asks for confirmation before any code is requested.
                    BKDialogManager.showBKDialog(
                            GoogleVerifyActivity.this,
                            "",
                            GoogleVerifyActivity.this.getResources().getString(R.string.security_hint),
                            new String[]{GoogleVerifyActivity.this.getResources().getString(R.string.confirm),
                                    GoogleVerifyActivity.this.getResources().getString(R.string.cancel)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Confirming while Google verification is on shows the SMS
                                    // popup, and the code typed there is what close_verify sends.
                                    if (!isChecked && googleOpen) {
                                        showVerifyPopup();
                                    } else if (isChecked && !googleOpen) {
                                        requestGoogleCode("open_verify");
                                    }
                                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Cancelling puts the switch back to its state before the
                                    // user's toggle.
                                    mGoogleSwitch.setChecked(!isChecked);
                                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                                }
                            }}
                    );
                }
            }
        });
        // Tapping the row opens the reset screen through onClick.
        mLayoutGoogleVerify.setOnClickListener(this);
        mLoginGoogleSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning on calls the server at once without a code. Turning off shows the popup,
                // whose confirm then calls setLoginGoogleVerify(false).
                loginVerify = true;
                if (isChecked) {
                    setLoginGoogleVerify(isChecked);
                } else {
                    showVerifyPopup();

                }
            }
        });
    }

    /**
     * 登录二次验证
     *
     * @param open 是否开启
     */
    private void setLoginGoogleVerify(final boolean open) {
        // Opening sends "google_open" with a null code. Closing sends "google_close" with the
        // trimmed popup input, so closing needs the popup to have been shown first.
        SwitchLoginVerifyStatusTask.execute(
                open ? "google_open" : "google_close",
                open ? null : codeInput.getText().toString().trim(),
                new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String msg, ResultDao data) {
                        // The response can arrive after the activity has finished, so UI updates
                        // are skipped in that case.
                        if (!UiUtils.isActivityAlive(GoogleVerifyActivity.this)) {
                            return;
                        }
                        // On failure the switch is reverted to !open. On success loginGoogleOpen
                        // is updated before the popup is dismissed, so onDismiss leaves a closed
                        // switch off.
                        if (Result.isFail(resultCode)) {
                            UiUtils.showTextToastDuration(GoogleVerifyActivity.this, msg, 0);
                            mLoginGoogleSwitch.setChecked(!open);
                        } else {
                            UiUtils.showToastDuration(GoogleVerifyActivity.this, R.string.msg_success, Toast.LENGTH_SHORT);
                            loginGoogleOpen = open;
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                        }
                    }
                }, null);
    }

    /**
     * 验证码倒计时
     */
    private Handler handler = new Handler();
    /**
     * Each run decrements countdown after comparing it, so after startCountdown sets 60 the first
     * run checks 60 and shows "(59)". The button stays disabled, showing 59 down to 0, a second
     * apart; the run after "(0)" sees 0, re-enables the button and stops posting. The Handler is
     * created with the activity, so these runs happen on that thread.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown-- > 0) {
                getCodeButton.setEnabled(false);
                getCodeButton.setText(getResources().getString(R.string.resend) + "(" + String.valueOf(countdown) + ")");
                handler.postDelayed(countdownRunnable, 1000);

            } else {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(R.string.resend);
            }
        }
    };

    /**
     * 请求短信验证码
     *
     * @param action 操作类型
     */
    private void requestGoogleCode(final String action) {
        // "open_verify" sends no code. Any other action, here "close_verify" from the confirm
        // button, reads the popup input, which must exist by then.
        String code = "open_verify".equals(action) ? null : codeInput.getText().toString().trim();
        GetGoogleVerifyMessageCodeTask.execute(null, code, code, action, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, ResultDao data) {
                // On a failed open the switch goes back to googleOpen; a failed close leaves the
                // popup open so the user can try again.
                if (Result.isFail(resultCode)) {
                    UiUtils.showTextToast(GoogleVerifyActivity.this, msg);
                    if ("open_verify".equals(action)) mGoogleSwitch.setChecked(googleOpen);
                } else {
                    UiUtils.showToast(GoogleVerifyActivity.this, R.string.msg_success);
                    // A successful close clears googleOpen before dismissing the popup, so
                    // onDismiss leaves the switch off.
                    if ("open_verify".equals(action)) {
                        googleOpen = true;
                    } else {
                        googleOpen = false;
                        popupWindow.dismiss();
                    }
                }
            }
        }, this);
    }

    /**
     * Seconds left before the code can be resent; startCountdown sets it to 60 and each countdown
     * run lowers it by one.
     */
    private int countdown;

    /**
     * Restarts from 60 and runs the first tick at once, rather than after a one second delay.
     */
    private void startCountdown() {
        countdown = 60;
        handler.post(countdownRunnable);
    }

    /**
     * 启动Activity
     */
    public static void launch(Context context, boolean googleOpen, boolean smsOpen, boolean loginGoogleOpen, boolean phoneActive) {
        // Packs the four flags into the extras that onCreate reads back.
        Intent intent = new Intent(context, GoogleVerifyActivity.class);
        intent.putExtra(EXTRA_IS_OPEN, googleOpen);
        intent.putExtra(EXTRA_IS_SMS_OPEN, smsOpen);
        intent.putExtra(EXTRA_IS_LOGIN_GOOGLE_OPEN, loginGoogleOpen);
        intent.putExtra(EXTRA_IS_PHONE_ACTIVE, phoneActive);
        context.startActivity(intent);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp =  getWindow().getAttributes();
        // 0.3 dims the whole activity behind the popup, and 1 restores it.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup is showing, touches on the activity are not dispatched, so the switches
        // and toolbar underneath cannot react.
        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for REQUEST_OPEN_GOOGLE_VERIFY marks verification as open, and other
        // results are ignored. The switch itself is not touched here; the flag takes effect the
        // next time a dismiss or failure handler applies it.
        if (requestCode == REQUEST_OPEN_GOOGLE_VERIFY
                && resultCode == RESULT_OK) {
            googleOpen = true;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_message_code:
                requestPhoneCode();
                break;
            case R.id.cancel:
                popupWindow.dismiss();
                break;
            case R.id.confirm:
                // An empty input shows a toast and sends nothing. Otherwise loginVerify picks
                // which setting the code closes.
                if (codeInput != null && UiUtils.isEmpty(codeInput.getText().toString().trim())) {
                    UiUtils.showToast(this, R.string.msg_copy_tag_success);
                } else{
                    if (!loginVerify) {
                        requestGoogleCode("close_verify");
                    } else {
                        setLoginGoogleVerify(false);
                    }
                }
                break;
            case R.id.layout_google_verify:
                OpenOrResetGoogleVerifyActivity.start(this, OpenOrResetGoogleVerifyActivity.TYPE_RESET);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        // Dismissing the popup here keeps its window from outliving the activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }
}
