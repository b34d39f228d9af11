/*
 * Shows and changes two switches, one for Google verification and one for login verification,
 * starting from the flags passed in the launch intent. Turning a switch on calls the server right
 * away. Turning one off opens a bottom popup where the user requests an SMS code and confirms it
 * before the close request is sent. The isLoginVerify flag records which switch began the flow, so
 * the shared popup, SMS request and confirm button act on the right setting. Server replies update
 * the cached open flags or put the switches back. Dismissing the popup re-checks any switch whose
 * setting is still open.
 */
package com.ralrinia.app;

import android.app.Activity;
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

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetGoogleVerifyMessageCodeTask;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.SwitchLoginVerifyStatusTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

public class GoogleVerifyActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.google_switch)
    SwitchButton mGoogleSwitch;
    @Bind(R.id.login_switch)
    SwitchButton mLoginGoogleSwitch;
    @Bind(R.id.icon_right)
    IconTextView mIconRight;
    @Bind(R.id.layout_google_verify)
    RelativeLayout mLayoutGoogleVerify;
    @Bind(R.id.container)
    ViewGroup mContainer;
    @Bind(R.id.google_status)
    TextView mGoogleStatus;

    /**
     * Intent extra keys that start writes and onCreate reads.
     */
    public static final String extraIsOpen = "is_open";
    public static final String extraIsSmsOpen = "is_sms_open";
    public static final String extraIsLoginGoogleOpen = "is_login_google_open";
    private boolean isGoogleOpen;
    private boolean isSmsOpen;
    private boolean isLoginGoogleOpen;
    static final int bindPhoneRequestCode = 100;
    static final int googleVerifyRequestCode = 101;
    private PopupWindow popupWindow;
    private TextView resendView;
    private int countdownSeconds;
    private EditText messageCodeInput;
    private Button confirmButton;
    /**
     * True when the login switch started the current flow, false when the Google switch did.
     * Confirm and the SMS request read it to pick their operation.
     */
    private boolean isLoginVerify;
    /**
     * While true, both switch listeners return at once, so a switch changed by code does not start
     * another server call.
     */
    private boolean ignoreSwitchChange;

    /**
     * Changes a switch without running its flow. This depends on setChecked notifying the listener
     * during the call, before the flag is cleared again.
     */
    private void setSwitchSilently(SwitchButton button, boolean checked) {
        ignoreSwitchChange = true;
        button.setChecked(checked);
        ignoreSwitchChange = false;
    }

    /**
     * Starts this screen with the three current states; onCreate reads them back using the same
     * keys.
     */
    public static void start(Context context, boolean isGoogleOpen, boolean isSmsOpen, boolean isLoginGoogleOpen) {
        Intent intent = new Intent(context, GoogleVerifyActivity.class);
        intent.putExtra(extraIsOpen, isGoogleOpen);
        intent.putExtra(extraIsSmsOpen, isSmsOpen);
        intent.putExtra(extraIsLoginGoogleOpen, isLoginGoogleOpen);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_google_verify);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.google_verify, true);
        UiUtils.setToolbarSubtitle(this, "");
        // Missing extras give Google off, SMS on and login verification on.
        isGoogleOpen = getIntent().getBooleanExtra(extraIsOpen, false);
        isSmsOpen = getIntent().getBooleanExtra(extraIsSmsOpen, true);
        isLoginGoogleOpen = getIntent().getBooleanExtra(extraIsLoginGoogleOpen, true);
        initSwitches();
    }

    private void initSwitches() {
        mGoogleSwitch.setChecked(isGoogleOpen);
        mLoginGoogleSwitch.setChecked(isLoginGoogleOpen);
        mGoogleSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean aBoolean) {
                // Google switch flow: it only proceeds while SMS verification is open. Otherwise
                // the switch goes back to its cached state and a hint is shown.
                if (ignoreSwitchChange) return;
                isLoginVerify = false;
                //短信验证开启的情况下才操作
                if (!isSmsOpen) {
                    mGoogleSwitch.setChecked(isGoogleOpen);
                    UiUtils.showToast(GoogleVerifyActivity.this, R.string.sms_need_open);
                } else {
                    if (aBoolean) {
                        sendGoogleVerifyCode("open_verify");
                    } else {
                        // Switching off first asks for confirmation. Confirm opens the code popup
                        // when the setting is cached as open; cancel puts the switch back on
                        // silently.
                        BKDialogManager.showDialog(GoogleVerifyActivity.this, "", getResources().getString(R.string.security_hint),
                                new String[]{getResources().getString(R.string.confirm), getResources().getString(R.string.cancel)},
                                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        // In this branch aBoolean is always false, so confirming
                                        // only opens the popup, and only when isGoogleOpen is
                                        // true.
                                        if (!aBoolean && isGoogleOpen) {
                                            showVerifyPopup();
                                        } else if(aBoolean && !isGoogleOpen) sendGoogleVerifyCode("open_verify");
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        setSwitchSilently(mGoogleSwitch, !aBoolean);
                                    }
                                }});
                    }
                }
            }
        });
        mLayoutGoogleVerify.setOnClickListener(this);
        mLoginGoogleSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean aBoolean) {
                // Login switch flow: turning it on is sent at once with no code, and turning it
                // off goes through the code popup first.
                if (ignoreSwitchChange) return;
                isLoginVerify = true;
                if (aBoolean) {
                    submitLoginVerifyStatus(aBoolean);
                } else {
                    showVerifyPopup();
                }
            }
        });
    }

    /**
     * Sends "google_open" with no code, or "google_close" with the trimmed popup input. Closing
     * therefore needs showVerifyPopup to have run first, because messageCodeInput is only set
     * there. On failure the switch goes back to !isOpen. On success the cached flag is updated and
     * any popup is dismissed.
     */
    private void submitLoginVerifyStatus(final boolean isOpen) {
        SwitchLoginVerifyStatusTask.execute(isOpen ? "google_open" : "google_close", isOpen ? null : messageCodeInput.getText().toString().trim(), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ResultDao resultDao) {
                // The reply can arrive after the activity has finished, so the views are only
                // touched while it is still valid.
                if (UiUtils.isActivityValid(GoogleVerifyActivity.this)) {
                    if (Result.isFail(resultCode)) {
                        UiUtils.showToast(GoogleVerifyActivity.this, message, 0);
                        setSwitchSilently(mLoginGoogleSwitch, isOpen ? false : true);
                    } else {
                        UiUtils.showToast(GoogleVerifyActivity.this, R.string.msg_success, 0);
                        isLoginGoogleOpen = isOpen;
                        if (popupWindow != null) popupWindow.dismiss();
                    }
                }
            }
        }, null);
    }

    /**
     * While the popup is showing, the activity's own views get no touch events, so the switches
     * behind the dimmed window cannot be toggled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        } else return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds a new popup on each call and replaces the field and the input, button and resend
     * references with the new views. The height is first set to a third of the screen, then
     * overridden to wrap its content. It is shown at the bottom of mContainer and dims the window
     * to 0.3.
     */
    private void showVerifyPopup() {
        View view = View.inflate(this, R.layout.popup_google_verify, null);
        popupWindow = new PopupWindow(view, BtckanApplication.mScreenWidth, BtckanApplication.mScreenHeight/3);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(false);
        // Focusable so the content view gets key events; the back key then closes only the popup.
        popupWindow.setFocusable(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // monitor phone return key
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Consumes a press outside the popup's bounds so it is not dismissed. The lower
                // limit is two thirds of the screen height: for a screen 1920 pixels tall, a press
                // at y 1280 or more is consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && (x < 0 || x >= BtckanApplication.mScreenWidth || y < 0 || y >= BtckanApplication.mScreenHeight*2/3)) {
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        popupWindow.setAnimationStyle(R.style.pop_animation_fromBottom);
        popupWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.3f);
        resendView = (TextView) view.findViewById(R.id.get_message_code);
        messageCodeInput = (EditText) view.findViewById(R.id.message_code_input);
        confirmButton = (Button) view.findViewById(R.id.confirm);
        resendView.setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing without a successful close leaves the open flags true, so the
                // matching switches are checked again here. Dismissing also restores the full
                // window alpha and stops a running countdown.
                if(isGoogleOpen)setSwitchSilently(mGoogleSwitch, true);
                if(isLoginGoogleOpen)setSwitchSilently(mLoginGoogleSwitch, true);
                setWindowAlpha(1f);
                handler.removeCallbacks(countdownRunnable);
            }
        });
        // The confirm button is only enabled while the input holds non-blank text.
        messageCodeInput.addTextChangedListener(textWatcher);
    }
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
    private void startCountdown() {
        // Starts at 60. The first tick shows 59, and the button is enabled again on the tick after
        // the one that shows 0.
        countdownSeconds = 60;
        handler.post(countdownRunnable);
    }
    @Override
    public void onClick(View view) {
        // Serves both the activity row and the popup buttons, which are all registered with this
        // listener.
        switch (view.getId()) {
            case R.id.layout_google_verify:
                OpenOrResetGoogleVerifyActivity.start(this, 0);
                break;
            case R.id.confirm:
                // A blank code shows a toast and sends nothing.
                if(messageCodeInput!=null&&UiUtils.isEmptyText(messageCodeInput.getText().toString().trim())){
                    UiUtils.showToast(GoogleVerifyActivity.this,R.string.msg_copy_tag_success);
                    return;
                }
                // Sends the close request for whichever switch started this popup.
                if (!isLoginVerify) sendGoogleVerifyCode("close_verify");
                else {
                    submitLoginVerifyStatus(false);
                }
                break;
            case R.id.get_message_code:
                requestSmsCode();
                break;
            case R.id.cancel:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }
    private void requestSmsCode() {
        // The SMS purpose follows isLoginVerify. Success starts the resend countdown. A reply that
        // needs a bound phone opens BindPhoneActivity with request code 100. Any other failure
        // shows the server message.
        GetPhoneCodeTask.execute(null, null, isLoginVerify?"login_verify_close":"google_auth", new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, GetPhoneCodeTask.SmsCodeDao resultDao) {
                if (Result.isSuccess(resultCode)) {
                    startCountdown();
                } else if (Result.isNeedBindPhone(resultCode)) {
                    BindPhoneActivity.startForResult(GoogleVerifyActivity.this, bindPhoneRequestCode);
                } else {
                    UiUtils.showToast(GoogleVerifyActivity.this, message);
                }
            }
        }, null);
    }
    private Handler handler=new Handler();
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Post-decrement: the check uses the old value and the label shows the new one, so 60
            // gives "(59)" on the first tick. Each tick posts the next one a second later until
            // the count reaches zero.
            if (0 < countdownSeconds--) {
                resendView.setEnabled(false);
                resendView.setText(getResources().getString(R.string.resend) + "(" + String.valueOf(countdownSeconds) + ")");
                handler.postDelayed(countdownRunnable, 1000);
            } else {
                resendView.setEnabled(true);
                resendView.setText(R.string.resend);
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!UiUtils.isEmptyText(s.toString().trim())) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }

    };
    /**
     * "open_verify" sends no code. Any other op sends the trimmed popup input, so it needs the
     * popup to exist. A failed open puts the switch back to the cached state. A successful close
     * clears the flag before dismissing the popup, so onDismiss leaves the Google switch
     * unchecked.
     */
    private void sendGoogleVerifyCode(String op) {
        GetGoogleVerifyMessageCodeTask.execute(null, "open_verify".equals(op)?null:messageCodeInput.getText().toString().trim(),
                op, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ResultDao resultDao) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(GoogleVerifyActivity.this, message);
                    if ("open_verify".equals(op)) setSwitchSilently(mGoogleSwitch, isGoogleOpen);
                } else {
                    UiUtils.showToast(GoogleVerifyActivity.this, R.string.msg_success);
                    if ("open_verify".equals(op)) {
                        isGoogleOpen = true;
                    } else {
                        isGoogleOpen = false;
                        popupWindow.dismiss();
                    }
                }
            }
        }, this);
    }

    @Override
    public void onDestroy() {
        // Dismissing here runs onDismiss, which also removes any pending countdown callback.
        if(popupWindow!=null)popupWindow.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 with RESULT_OK changes state, marking Google verification as open.
        // Other request codes, including 100 from the phone binding screen, are ignored here.
        if (requestCode == googleVerifyRequestCode) {
            if(resultCode==Activity.RESULT_OK)isGoogleOpen=true;
        }
    }
}
