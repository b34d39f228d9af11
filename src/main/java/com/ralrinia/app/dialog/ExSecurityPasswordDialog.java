/*
 * A bottom-anchored security-password dialog with its own on-screen digit keypad, whose ten digits
 * are reshuffled each time the dialog is shown. A keypad tap appends the tapped button's tag to
 * the SecurityPasswordEditText, or deletes its last character. When that field reports input
 * finished, the password goes to CallBack.confirmPassWord and the dialog closes. The close button
 * and the background both call CallBack.cancel and dismiss, and the forgot-password link opens
 * ForgotSecurityPasswordActivity. Outside debuggable builds the window is marked secure.
 */
package com.ralrinia.app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.SecurityPasswordEditText;
import com.ralrinia.app.main.my.ForgotSecurityPasswordActivity;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Random;

/**
 * 安全密碼输入
 */
public class ExSecurityPasswordDialog extends AlertDialog {
    private SecurityPasswordEditText mPassword;
    private TextView mTitle;
    private String title;
    private Activity mContext;
    /**
     * A permutation of the digits 0 to 9; entry i is the digit shown on the button held at the
     * same position in mNum0 to mNum9.
     */
    private int[] passwordNum = new int[10];
    private final static int SIZE = 10;
    private Random random = new Random();
    private Button mNum0;
    private Button mNum1;
    private Button mNum2;
    private Button mNum3;
    private Button mNum4;
    private Button mNum5;
    private Button mNum6;
    private Button mNum7;
    private Button mNum8;
    private Button mNum9;

    /**
     * 重新包装设置的Context
     *
     * @param mContext
     */
    public void setContext(Activity mContext) {
        // This value is read only by show(), for the debuggable check, and by getDialogContext.
        this.mContext = mContext;
    }

    public Activity getDialogContext() {
        return this.mContext;
    }

    /**
     * Resets the array to 0..9 before shuffling, so each show starts from the full set with no
     * repeated digits.
     */
    public void RandomSort() {
        for (int i = 0; i < SIZE; i++) {
            passwordNum[i] = i;
        }
        randomKeyboard();
    }

    public void changePosition() {
        // This is a Fisher-Yates shuffle: position i swaps with a random index in 0..i. For
        // example, i = 9 picks from 0..9 and i = 0 swaps with itself, so every order of the ten
        // digits is equally likely.
        for (int i = SIZE - 1; i >= 0; i--) {
            int idx = random.nextInt(i + 1);
            exchange(idx, i);
        }
        // Text and tag carry the same digit, and onKeypadClick reads the tag, so the typed value
        // follows the shuffle rather than the button id.
        mNum0.setText(String.valueOf(passwordNum[0]));
        mNum0.setTag(String.valueOf(passwordNum[0]));
        mNum1.setText(String.valueOf(passwordNum[1]));
        mNum1.setTag(String.valueOf(passwordNum[1]));
        mNum2.setText(String.valueOf(passwordNum[2]));
        mNum2.setTag(String.valueOf(passwordNum[2]));
        mNum3.setText(String.valueOf(passwordNum[3]));
        mNum3.setTag(String.valueOf(passwordNum[3]));
        mNum4.setText(String.valueOf(passwordNum[4]));
        mNum4.setTag(String.valueOf(passwordNum[4]));
        mNum5.setText(String.valueOf(passwordNum[5]));
        mNum5.setTag(String.valueOf(passwordNum[5]));
        mNum6.setText(String.valueOf(passwordNum[6]));
        mNum6.setTag(String.valueOf(passwordNum[6]));
        mNum7.setText(String.valueOf(passwordNum[7]));
        mNum7.setTag(String.valueOf(passwordNum[7]));
        mNum8.setText(String.valueOf(passwordNum[8]));
        mNum8.setTag(String.valueOf(passwordNum[8]));
        mNum9.setText(String.valueOf(passwordNum[9]));
        mNum9.setTag(String.valueOf(passwordNum[9]));
    }

    private void exchange(int a, int b) {
        /*数组中下标为a和下标为b的数值交换*/
        int temp = passwordNum[b];
        passwordNum[b] = passwordNum[a];
        passwordNum[a] = temp;
    }

    private void randomKeyboard() {
        if (passwordNum.length == 0) {
            return;
        }
        changePosition();
    }

    public ExSecurityPasswordDialog(@NonNull Activity context, @Nullable String title) {
        super(context, R.style.BK_BottomSheetDialog);
        this.mContext = context;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_security_password);
        mPassword = findViewById(R.id.password);
        mTitle = findViewById(R.id.title);
        mNum1 = findViewById(R.id.num1);
        mNum2 = findViewById(R.id.num2);
        mNum3 = findViewById(R.id.num3);
        mNum4 = findViewById(R.id.num4);
        mNum5 = findViewById(R.id.num5);
        mNum6 = findViewById(R.id.num6);
        mNum7 = findViewById(R.id.num7);
        mNum8 = findViewById(R.id.num8);
        mNum9 = findViewById(R.id.num9);
        mNum0 = findViewById(R.id.num0);
        // A null title falls back to the default title string resource.
        mTitle.setText(this.title == null ? getContext().getString(R.string.security_password_dialog_title) : this.title);
        mPassword.setOnInputFinishListener(onPasswordInputFinish);
        // All ten digit buttons and delete share one handler, which tells them apart by id and
        // tag.
        findViewById(R.id.num0).setOnClickListener(this::onKeypadClick);
        findViewById(R.id.num1).setOnClickListener(this::onKeypadClick);
        findViewById(R.id.num2).setOnClickListener(this::onKeypadClick);
        findViewById(R.id.num3).setOnClickListener(this::onKeypadClick);
        findViewById(R.id.num4).setOnClickListener(this::onKeypadClick);
        findViewById(R.id.num5).setOnClickListener(this::onKeypadClick);
        findViewById(R.id.num6).setOnClickListener(this::onKeypadClick);
        findViewById(R.id.num7).setOnClickListener(this::onKeypadClick);
        findViewById(R.id.num8).setOnClickListener(this::onKeypadClick);
        findViewById(R.id.num9).setOnClickListener(this::onKeypadClick);
        findViewById(R.id.del).setOnClickListener(this::onKeypadClick);
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        // Tapping the background behaves like the close button, including the cancel callback.
        findViewById(R.id.background).setOnClickListener(this::onCloseClick);
        findViewById(R.id.forget_password).setOnClickListener(this::onForgotSecurityClick);
    }

    @SensorsDataInstrumented
    public void onKeypadClick(View view) {
        // Delete drops the last character ("123" becomes "12") and does nothing when the text is
        // empty.
        String text = mPassword.getText().toString();
        if (view.getId() == R.id.del) {
            if (text.length() > 0) {
                mPassword.setText(text.substring(0, text.length() - 1));
            }
        } else {
            // Appends the tag: "12" plus a button tagged "7" gives "127". The field itself decides
            // when input is complete.
            mPassword.setText(text + view.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void show() {
        // When Misc.isValidContextForUse rejects the context, nothing happens, not even the
        // shuffle.
        if (Misc.isValidContextForUse(getContext())) {
            // super.show() runs first because it calls onCreate on the first show, and RandomSort
            // needs the buttons that onCreate finds.
            super.show();
            RandomSort();
            // Clears any digits left over from the previous showing.
            mPassword.setText("");
            Window win = getWindow();
            if (win != null) {
                WindowManager.LayoutParams params = win.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.BOTTOM;
                win.setAttributes(params);
                if (!Misc.isDebuggable(mContext)) {
                    // FLAG_SECURE blocks screenshots and display on non-secure screens; debuggable
                    // builds skip it.
                    win.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }

    }

    /**
     * As a field initializer, this listener exists before onCreate registers it. It passes the
     * password to the callback first, then dismisses.
     */
    private SecurityPasswordEditText.OnInputFinishListener onPasswordInputFinish =
            new SecurityPasswordEditText.OnInputFinishListener() {
                @Override
                public void onInputFinish(String password) {
                    if (callBack != null) {
                        callBack.confirmPassWord(password);
                    }
                    dismiss();
                }
            };

    @SensorsDataInstrumented
    public void onCloseClick(View view) {
        if (callBack != null) {
            callBack.cancel();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public interface CallBack {
        /**
         * Receives the text the field reported when input finished.
         */
        void confirmPassWord(String password);

        void cancel();// 输入取消
    }

    private CallBack callBack;

    @SensorsDataInstrumented
    public void onForgotSecurityClick(View view) {
        // Opens the activity without dismissing the dialog or calling the callback.
        ForgotSecurityPasswordActivity.startActivity(getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Setting a callback is optional; without one, finishing or closing only dismisses the dialog.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
