/*
 * Shows a full-screen security password entry screen with a ten-digit keypad whose digits are
 * reshuffled each time the screen is created. Callers launch it through the static helpers, which
 * put the title and forget-link flag into the Intent. onCreate reads those extras, finds the
 * buttons, then shuffles passwordNum and writes each shuffled digit into a button's text and tag.
 * A keypad tap appends the tapped button's tag to the password field, and the delete key drops the
 * field's last character. When the field reports input finished, the password goes back as the
 * "password" extra with RESULT_OK; closing returns RESULT_CANCELED.
 */
package com.ralrinia.app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.SecurityPasswordEditText;
import com.ralrinia.app.main.my.ForgotSecurityPasswordActivity;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Random;

public class SecurityPasswordDialog extends BaseActivity{

    private SecurityPasswordEditText mPassword;//密码
    private TextView mTitle;
    private TextView mForgetPassword;
    /**
     * Keypad buttons: each one's label and tag hold the shuffled digit at the matching index of
     * passwordNum, not the digit in its name.
     */
    private Button mNum1,mNum2,mNum3,mNum4,mNum5,mNum6,mNum7,mNum8,mNum9,mNum0;

    private static final int SIZE = 10;
    private Random random;
    /**
     * Maps button index to displayed digit; after a shuffle it is a permutation of 0 to 9, and
     * button mNumK shows passwordNum[K].
     */
    private int[] passwordNum = new int[SIZE];  //键盘数字顺序

    /**
     * Uses the default title resource and shows the forget-password link.
     */
    public static void startActivityForResult(Activity activity, int requestCode){
        startActivityForResult(activity, requestCode, R.string.security_password_dialog_title);
    }

    public static void startActivityForResult(Activity activity, int requestCode, int title){
        startActivityForResult(activity, requestCode, title, true);
    }

    /**
     * onCreate reads both extras back; the zero transition arguments open the screen with no
     * animation, matching finish().
     */
    public static void startActivityForResult(Activity activity, int requestCode, int title, boolean showForgetPassword){
        Intent intent = new Intent(activity, SecurityPasswordDialog.class);
        intent.putExtra("title", title);
        intent.putExtra("showForgetPassWorld", showForgetPassword);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Puts no showForgetPassWorld extra, so onCreate falls back to true and the forget link is
     * shown; the result is delivered to the fragment.
     */
    public static void startActivityForResultFromFragment(Fragment fragment, int requestCode, int title){
        Intent intent = new Intent(fragment.getActivity(), SecurityPasswordDialog.class);
        intent.putExtra("title", title);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(0, 0);
    }

    public SecurityPasswordDialog() {
        // One Random per instance, reused for every shuffle.
        random = new Random();
    }

    //初始化随机数字
    public void RandomSort(){
        // Resets the array to 0..9 in order before shuffling, so each call starts from the
        // identity and ends with all ten digits present once.
        for (int i = 0; i < SIZE; i++) {
            passwordNum[i] = i;
        }
        randomKeyboard();
    }

    //置乱数组
    public void changePosition(){
        // Fisher-Yates shuffle: i runs from 9, the last index for SIZE 10, down to 0, and each
        // step swaps position i with a random x in [0, i]. Example: at i = 9 with x = 4, the
        // values at 4 and 9 trade places and index 9 is then fixed. The bound is written out and
        // must follow SIZE.
        for(int i=9; i>=0; --i)
        {
            //产生一个从0到i的随机数x
            int x = random.nextInt(i+1);
            // x equal to i would swap a value with itself, so that swap is skipped.
            if(x!=i){
                //交换
                exchange(x,i);
            }
        }
        // Text and tag come from the same element because onKeypadClick enters the tag; e.g. if
        // passwordNum[0] is 7, the num0 button shows 7 and enters 7.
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

    //交换数组里的两个位置上的数
    private void exchange(int x, int y)
    {
        int temp = passwordNum[x];
        passwordNum[x] =  passwordNum[y];
        passwordNum[y] = temp;
    }

    //打乱键盘数字
    private void randomKeyboard(){
        if (passwordNum.length == 0)
            return;
        changePosition();
    }

    //密码输入完成回调
    private SecurityPasswordEditText.OnInputFinishListener onPasswordInputFinish = new SecurityPasswordEditText.OnInputFinishListener() {
        @Override
        public void onInputFinish(String password) {
            Intent data = new Intent();
            data.putExtra("password", password);
            setResult(RESULT_OK, data);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Misc.setActivitySecure(this);
        setContentView(R.layout.dialog_security_password);
        mPassword = (SecurityPasswordEditText) findViewById(R.id.password);
        mTitle = (TextView) findViewById(R.id.title);
        mForgetPassword = (TextView) findViewById(R.id.forget_password);
        mNum1 = (Button)findViewById(R.id.num1);
        mNum2 = (Button)findViewById(R.id.num2);
        mNum3 = (Button)findViewById(R.id.num3);
        mNum4 = (Button)findViewById(R.id.num4);
        mNum5 = (Button)findViewById(R.id.num5);
        mNum6 = (Button)findViewById(R.id.num6);
        mNum7 = (Button)findViewById(R.id.num7);
        mNum8 = (Button)findViewById(R.id.num8);
        mNum9 = (Button)findViewById(R.id.num9);
        mNum0 = (Button)findViewById(R.id.num0);

        // Replaces the window background with a fully transparent color so only the layout's own
        // views are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // -1 marks a missing title extra and is replaced by the default title resource.
        int title = getIntent().getIntExtra("title", -1);

        if (title == -1){
            title = R.string.security_password_dialog_title;
        }

        // Must run after the buttons are looked up above, since the shuffle writes their text and
        // tags.
        RandomSort();

        mTitle.setText(title);

        // Defaults to true when the extra is absent, as with the fragment launcher.
        boolean showForgetPassword = getIntent().getBooleanExtra("showForgetPassWorld", true);

        mForgetPassword.setVisibility(showForgetPassword ? View.VISIBLE : View.GONE);

        mPassword.setOnInputFinishListener(onPasswordInputFinish);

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
        // The delete key shares the keypad handler, which tells it apart by view id.
        findViewById(R.id.del).setOnClickListener(this::onKeypadClick);

        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        // The background view cancels the same way as the close button.
        findViewById(R.id.background).setOnClickListener(this::onCloseClick);
        findViewById(R.id.forget_password).setOnClickListener(this::onForgotSecurityClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarCompat.translucentStatusBar(this, true);
    }

    @SensorsDataInstrumented
    public void onKeypadClick(View view) {
        String ps = mPassword.getText().toString();
        // Delete on an empty field does nothing; otherwise it removes one trailing character.
        if (view.getId() == R.id.del) {
            if (ps.length() > 0)
                mPassword.setText(ps.substring(0,ps.length()-1));
        } else{
            // Appends the button's tag, i.e. the shuffled digit, not the digit implied by the
            // button's id.
            mPassword.setText(ps + view.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @SensorsDataInstrumented
    public void onCloseClick(View view) {
        // The caller sees RESULT_CANCELED and gets no password extra.
        setResult(RESULT_CANCELED);
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    public void onForgotSecurityClick(View view) {
        // Opens the reset screen on top of this one without finishing it, so no result is set
        // here.
        ForgotSecurityPasswordActivity.startActivity(SecurityPasswordDialog.this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation, pairing with the zero transitions used at launch.
        overridePendingTransition(0, 0);
    }
}
