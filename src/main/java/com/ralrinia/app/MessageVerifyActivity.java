/*
 * Runs the phone verification settings screen, which shows the bound number and two switches. One
 * switch drives message verification through SetMessageVerifySwitchTask and the other drives login
 * verification through SwitchLoginVerifyStatusTask. Turning a switch on calls its task at once,
 * while turning one off opens a bottom popup where the user requests an SMS code and confirms it.
 * Both switches share that popup, and loginPhoneChanged decides which task its confirm and resend
 * buttons drive. googleOpen and loginPhoneOpen hold the last state the server accepted, and the
 * popup's dismiss listener uses them to put the switches back.
 */
package com.ralrinia.app;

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

import com.ralrinia.app.main.my.ReplaceBindPhoneActivity;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.SetMessageVerifySwitchTask;
import com.ralrinia.app.protocol.btckan.SwitchLoginVerifyStatusTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;
import com.joanzapata.iconify.widget.IconTextView;

public class MessageVerifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys that start writes and onCreate reads back, so a caller that builds its own intent
     * must use the same keys.
     */
    public static final String EXTRA_IS_OPEN = "is_open";
    public static final String EXTRA_AREA_CODE = "area_code";
    public static final String EXTRA_PHONE_NUMBER = "phone_number";
    public static final String EXTRA_IS_GA_OPEN = "is_ga_open";
    public static final String EXTRA_IS_LOGIN_PHONE_OPEN = "is_login_phone_open";

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.google_switch)
    SwitchButton mGoogleSwitch;
    @Bind(R.id.login_switch)
    SwitchButton mLoginSwitch;
    @Bind(R.id.icon_right)
    IconTextView mIconRight;
    @Bind(R.id.layout_google_verify)
    RelativeLayout mLayoutGoogleVerify;
    @Bind(R.id.container)
    ViewGroup mContainer;
    @Bind(R.id.phone_number)
    TextView mPhoneNumber;
    @Bind(R.id.layout_phone)
    ViewGroup mLayoutPhone;

    /**
     * Last accepted state of mGoogleSwitch, changed only when SetMessageVerifySwitchTask succeeds,
     * and used to restore the switch after a failure or a dismissed popup.
     */
    private boolean googleOpen;
    private String areaCode;
    private String phoneNumber;
    /**
     * When false, turning mGoogleSwitch off is refused after the confirm dialog.
     */
    private boolean gaOpen;  //是否开启谷歌验证
    /**
     * Last accepted state of mLoginSwitch, changed only when SwitchLoginVerifyStatusTask succeeds.
     */
    private boolean loginPhoneOpen;
    /**
     * Read by onClick and requestSmsCode to choose between the two tasks and the two SMS purposes.
     */
    private boolean loginPhoneChanged;

    /**
     * These popup views are replaced each time showGoogleVerifyPopup runs and stay null until it
     * first runs. Any path that reads codeInput to send a code therefore needs the popup to have
     * been shown.
     */
    private PopupWindow popupWindow;
    private TextView resendView;
    private EditText codeInput;
    private Button confirmButton;

    /**
     * Packs the arguments into the extras that onCreate reads, where isOpen becomes googleOpen and
     * isGaOpen becomes gaOpen.
     */
    public static void start(Context context, boolean isOpen, String areaCode, String phone, boolean isGaOpen, boolean loginPhoneOpen) {
        Intent intent = new Intent(context, MessageVerifyActivity.class);
        intent.putExtra(EXTRA_IS_OPEN, isOpen);
        intent.putExtra(EXTRA_AREA_CODE, areaCode);
        intent.putExtra(EXTRA_PHONE_NUMBER, phone);
        intent.putExtra(EXTRA_IS_GA_OPEN, isGaOpen);
        intent.putExtra(EXTRA_IS_LOGIN_PHONE_OPEN, loginPhoneOpen);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_verify);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Binding must come before initViews, which reads the bound fields.
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.phone_verify, true);
        UiUtils.setToolbarRightText(this, "");

        // Missing extras default to off for the message switch but to on for gaOpen and for the
        // login switch.
        googleOpen = getIntent().getBooleanExtra(EXTRA_IS_OPEN, false);
        areaCode = getIntent().getStringExtra(EXTRA_AREA_CODE);
        phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
        gaOpen = getIntent().getBooleanExtra(EXTRA_IS_GA_OPEN, true);
        loginPhoneOpen = getIntent().getBooleanExtra(EXTRA_IS_LOGIN_PHONE_OPEN, true);

        initViews();

    }

    private void initViews() {
        // Uses plain string concatenation, so a missing area code or number shows as the text
        // null.
        mPhoneNumber.setText(areaCode + getString(R.string.space) + phoneNumber);
        mGoogleSwitch.setChecked(googleOpen);
        mLoginSwitch.setChecked(loginPhoneOpen);
        mGoogleSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton switchButton, boolean checked) {
                // Turning on calls the task right away, while turning off first asks for
                // confirmation in a dialog.
                if (checked) {
                    updateMessageVerifySwitch("open");
                } else {
                    // The first button confirms and the second cancels, matching the order of the
                    // two listeners in the array.
                    BKDialogManager.showBKDialog(MessageVerifyActivity.this, "",
                            getResources().getString(R.string.security_hint), new String[]{getResources().getString(R.string.confirm), getResources().getString(R.string.cancel)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Without gaOpen the switch goes back to googleOpen and a
                                    // toast explains why.
                                    if (!gaOpen) {
                                        mGoogleSwitch.setChecked(googleOpen);
                                        UiUtils.showToast(MessageVerifyActivity.this, R.string.ga_need_open);
                                    } else {
                                        // Only an accepted open state needs the popup.
                                        // loginPhoneChanged is cleared so that confirm and resend
                                        // act on message verification.
                                        if (!checked && googleOpen) {
                                            loginPhoneChanged = false;
                                            showGoogleVerifyPopup();
                                        } else if (checked && !googleOpen) {
                                            updateMessageVerifySwitch("open");
                                        }
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Cancel turns the switch back on, since this dialog only
                                    // follows an off change.
                                    mGoogleSwitch.setChecked(!checked);
                                }
                            }});
                }
            }
        });
        // Both rows route to onClick, but only layout_phone has a case there.
        mLayoutGoogleVerify.setOnClickListener(this);
        mLayoutPhone.setOnClickListener(this);
        mLoginSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton switchButton, boolean checked) {
                // The other switch clears this flag when it opens its popup. Until then the popup's
                // confirm and resend buttons act on login verification instead of the other switch.
                loginPhoneChanged = true;
                // Turning login verification on needs no code, so the task runs at once, while
                // turning it off goes through the popup.
                if (checked) {
                    updateLoginPhoneVerify(checked);
                } else {
                    showGoogleVerifyPopup();
                }
            }
        });
    }

    /**
     * Sends phone_open with no code, or phone_close with the trimmed popup input, so the off case
     * needs the popup to exist. Results are ignored once the activity is gone. On failure the
     * switch is set to the opposite of checked. On success loginPhoneOpen takes checked and any
     * popup is closed.
     */
    private void updateLoginPhoneVerify(final boolean checked) {
        SwitchLoginVerifyStatusTask.execute(checked ? "phone_open" : "phone_close", !checked ? codeInput.getText().toString().trim() : null, new OnTaskFinishedListener<ResultDao>() {

            @Override
            public void onTaskFinished(int resultCode, String message, ResultDao resultDao) {
                if (UiUtils.isActivityAlive(MessageVerifyActivity.this)) {
                    if (Result.isFail(resultCode)) {
                        UiUtils.showToast(MessageVerifyActivity.this, message, Toast.LENGTH_SHORT);
                        mLoginSwitch.setChecked(!checked ? true : false);
                    } else {
                        UiUtils.showToast(MessageVerifyActivity.this, R.string.msg_success, Toast.LENGTH_SHORT);
                        loginPhoneOpen = checked;
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Builds a new popup on every call and shows it at the bottom of mContainer, dimming the
     * activity to 0.3 alpha until the popup is dismissed.
     */
    private void showGoogleVerifyPopup() {
        View view = View.inflate(this, R.layout.popup_google_verify, null);
        popupWindow = new PopupWindow(view, BtckanApplication.mScreenWidth, BtckanApplication.mScreenHeight / 3);
        // The height given to the constructor is replaced here, so the popup takes the height of
        // its content.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        // Back is consumed and only closes the popup, so the activity stays open.
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //按下 BACK
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Down events outside a box of screen width by two thirds of screen height are consumed,
        // and so are ACTION_OUTSIDE events. This stops a tap off the popup from closing it. On a
        // 1080 by 1920 screen, a down at x 500, y 1300 is consumed because 1300 is at least 1280.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //这是点击区域的坐标
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN && (x < 0 || x >= BtckanApplication.mScreenWidth || y < 0 || y >= BtckanApplication.mScreenHeight * 2 / 3)) {
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        popupWindow.setAnimationStyle(R.style.pop_animation_fromBottom);
        // The popup is shown before its views are looked up below, and listeners are attached
        // later in this same call.
        popupWindow.showAtLocation(mContainer, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.3f);
        resendView = (TextView) view.findViewById(R.id.get_message_code);
        codeInput = (EditText) view.findViewById(R.id.message_code_input);
        confirmButton = (Button) view.findViewById(R.id.confirm);
        resendView.setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
        // Turns back on any switch whose last accepted state is on, which undoes an off change
        // that was cancelled or never confirmed. It also restores the alpha, hides the keyboard
        // and stops a running countdown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (googleOpen) {
                    mGoogleSwitch.setChecked(true);
                }
                if (loginPhoneOpen) {
                    mLoginSwitch.setChecked(true);
                }
                setWindowAlpha(1.0f);
                UiUtils.hideSoftInput(MessageVerifyActivity.this, codeInput);
                handler.removeCallbacks(countdownRunnable);
            }
        });
        // The watcher is attached last, so the confirm button keeps its layout state until the
        // user first edits the input.
        codeInput.addTextChangedListener(textWatcher);
    }

    /**
     * Changes the alpha of the whole activity window, not of a single view.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }


    @Override
    public void onDestroy() {
        // A popup that is still showing is closed before the activity goes away, which also runs
        // its dismiss listener.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Shared by every popup. It keeps confirm disabled, with the disabled background, while the
     * trimmed input is empty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!UiUtils.isEmpty(s.toString().trim())) {
                confirmButton.setBackgroundResource(UiUtils.getAttrResourceId(MessageVerifyActivity.this, R.attr.button_bg_primary_shape));
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setBackgroundResource(R.drawable.button_bg_primary_shape_disable);
                confirmButton.setEnabled(false);
            }
        }
    };

    /**
     * Seconds left before resend is enabled again, set by startCountdown and counted down by
     * countdownRunnable.
     */
    private int countdownSeconds;

    /**
     * Called only after an SMS request succeeds.
     */
    private void startCountdown() {
        countdownSeconds = 60;
        handler.post(countdownRunnable);
    }

    /**
     * Created along with the activity, so it posts to the thread that built it, and the dismiss
     * listener removes pending runs from it.
     */
    private Handler handler = new Handler();

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses post-decrement, so the first run tests 60 and shows 59, and the run that tests
            // 1 shows 0. The next run tests 0 and enables resend, about 60 seconds after the
            // start.
            if (countdownSeconds-- > 0) {
                resendView.setEnabled(false);
                resendView.setText(getResources().getString(R.string.resend) + "(" + String.valueOf(countdownSeconds) + ")");
                handler.postDelayed(countdownRunnable, 1000);
            } else {
                resendView.setEnabled(true);
                resendView.setText(R.string.resend);
            }
        }
    };


    @Override
    public void onClick(View v) {
        // Handles the popup buttons and the phone row, while other ids fall through to default and
        // do nothing.
        switch (v.getId()) {
            case R.id.cancel:
                popupWindow.dismiss();
                break;
            case R.id.confirm:
                // An empty code stops here with a toast. When no popup has been built, codeInput
                // is null and this check is skipped.
                if (codeInput != null) {
                    if (UiUtils.isEmpty(codeInput.getText().toString().trim())) {
                        UiUtils.showToast(this, R.string.msg_copy_tag_success);
                        return;
                    }
                }
                // loginPhoneChanged picks the switch whose off change is waiting for this code.
                if (!loginPhoneChanged) {
                    updateMessageVerifySwitch("close");
                } else {
                    updateLoginPhoneVerify(false);
                }
                break;
            case R.id.layout_phone:
                // Opens the screen for replacing the bound number, passing the current number and
                // area code.
                ReplaceBindPhoneActivity.startActivity(this, phoneNumber, areaCode);
                break;
            case R.id.get_message_code:
                requestSmsCode();
                break;
            default:
                break;
        }
    }

    private void requestSmsCode() {
        // The SMS purpose follows loginPhoneChanged, so the code matches the task that confirm
        // will run. Success starts the countdown and failure shows the server message.
        GetPhoneCodeTask.execute(null, null,
                !loginPhoneChanged ? "transfer_message_verify" : "login_verify_close",
                new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
                    @Override
                    public void onTaskFinished(int resultCode, String message, GetPhoneCodeTask.SmsCodeDao smsCodeDao) {
                        if (Result.isFail(resultCode)) {
                            UiUtils.showToast(MessageVerifyActivity.this, message);
                        } else {
                            startCountdown();
                        }
                    }
                }, null);
    }

    private void updateMessageVerifySwitch(final String status) {
        // An open sends an empty code, while a close sends the trimmed popup input and so needs
        // the popup. On failure only an open reverts the switch, and a failed close keeps the
        // popup up for another try. On success googleOpen records the new state, and a close
        // dismisses the popup, after which the dismiss listener leaves the switch off.
        SetMessageVerifySwitchTask.execute("open".equals(status) ? "" : codeInput.getText().toString().trim(), status, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int resultCode, String message, ResultDao fieldErrorDao) {
                if (Result.isFail(resultCode)) {
                    UiUtils.showToast(MessageVerifyActivity.this, message);
                    if ("open".equals(status)) {
                        mGoogleSwitch.setChecked(googleOpen);
                    }
                } else {
                    UiUtils.showToast(MessageVerifyActivity.this, R.string.msg_success);
                    if ("open".equals(status)) {
                        googleOpen = true;
                    } else {
                        googleOpen = false;
                        popupWindow.dismiss();
                    }
                }
            }
        }, this);
    }


}
