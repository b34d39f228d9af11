/*
 * Adds an email verification-code field with a "get code" button whose click runs a GeeTest
 * captcha and then requests a code from the server. initGeeTest wires up a GeeTestUtils helper.
 * Its callback turns the CaptchaBean into JSON and passes it to sendCode. sendCode sends that JSON
 * to GetEmailCodeTask along with the email, phone, country, third-party access codes and code type
 * stored by the setters. A successful send notifies the sent listener, greys out the button and
 * starts a countdown driven by mHandler and mRunnable; a failed send shows the server message as a
 * toast.
 */
package com.ralrinia.app.customview.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetEmailCodeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.CaptchaBean;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

public class EmailCodeInputView extends LinearLayout{

    /**
     * Countdown length in one-second ticks.
     */
    private static final int WAITING_TIMER = 60;
    private Context mContext;

    private TextView getCodesTextView;

    /**
     * Ticks left in the current countdown; resetCountDown sets it and mRunnable decrements it.
     */
    private int mCounter;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * view.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The test uses the old value and the label shows the new one: starting from 60 the
            // first run shows 59, the run that sees 1 shows 0, and the next run, seeing 0, takes
            // the else branch about 60 seconds after the send.
            if (mCounter-- > 0) {
                getCodesTextView.setEnabled(false);
                getCodesTextView.setText(String.format(getResources().getString(R.string.seconds_later_resend), String.valueOf(mCounter)));
                getCodesTextView.setTextColor(getResources().getColor(R.color.color_T12));
                // Reposting itself one second later is what makes each run one tick.
                mHandler.postDelayed(this, 1000);
            } else {
                // Restores the enabled resend state once the count is used up.
                getCodesTextView.setEnabled(true);
                getCodesTextView.setText(R.string.public_resend);
                getCodesTextView.setTextColor(getResources().getColor(R.color.color_T8));
            }
        }
    };

    // 邮箱验证码
    private ClearableEditText mailEdit;

    /**
     * Code type sent with every request until setCodeType replaces it.
     */
    private String mCodeType = "login_verify";
    private String mEmail;
    private String mPhone;
    private String mCountry;
    private String mWxAccessCode;
    private String mGoogleAccessCode;


    private GeeTestUtils mGeeTestUtils;
    private IEditTextChangeListener mIEditTextChangeListener;


    public EmailCodeInputView(Context context) {
        this(context, null);
    }

    public EmailCodeInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmailCodeInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the layout's root attributes are not applied; the explicit
        // params below make it full width and as tall as its content.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.email_code_input_view_layout, null, false);
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView);
        mailEdit = contentView.findViewById(R.id.code_input_edittext);
        getCodesTextView = contentView.findViewById(R.id.get_email_code);
        getCodesTextView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A click before initGeeTest has been called is ignored.
                if (mGeeTestUtils == null) {
                    return;
                }
                mGeeTestUtils.startGeeTest();
            }
        });
    }


    /**
     * Must run, with an Activity, before a click can send anything; a second call replaces the
     * helper.
     */
    public void initGeeTest(Activity context) {
        mGeeTestUtils = GeeTestUtils.create(context, new GeeTestUtils.AfterGeeTestAction() {
            @Override
            public void doAfterAction(CaptchaBean bean) {
                afterGeeTest(new Gson().toJson(bean));
            }
        });
    }

    private void afterGeeTest(String json_res) {
        sendCode(json_res);
    }

    /**
     * Reads the stored recipient fields at send time, so the setters only need to run before the
     * captcha finishes. json_res is the serialized CaptchaBean, an empty bean when GeeTest skipped
     * verification.
     */
    private void sendCode(String json_res) {
        GetEmailCodeTask.execute(mEmail, mCountry, mPhone, mWxAccessCode, mGoogleAccessCode, mCodeType, json_res, new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int retCode, String msg, Object result) {
                if (Result.isSuccess(retCode)) {
                    // 发送成功后锁定按钮并开始倒计时
                    if (codeSentListener != null) {
                        codeSentListener.sent();
                    }
                    // Disables the button first, then starts the countdown, whose first run fires
                    // at once.
                    resetGetCodeStatus(false);
                    resetCountDown();
                } else {
                    // On failure the button is left enabled as it was, so the user can try again.
                    Misc.showToast(mContext, msg);
                }
            }
        }, null);
    }

    /**
     * 设置手机号码 邮箱地址 区号
     *
     * @param email
     * @param phone
     * @param countryCode
     */
    public void setPhoneEmail(String email, String phone, String countryCode) {
        this.mEmail = email;
        this.mPhone = phone;
        this.mCountry = countryCode;
    }


    /**
     * 设置第三方登录的access code
     *
     * @param wxAccessCode
     * @param googleAccessCode
     */
    public void setAccessCode(String wxAccessCode, String googleAccessCode) {
        this.mWxAccessCode = wxAccessCode;
        this.mGoogleAccessCode = googleAccessCode;
    }

    /**
     * 设置验证码类型 默认是登录
     *
     * @param codeType
     */
    public void setCodeType(String codeType) {
        this.mCodeType = codeType;
    }

    /**
     * Goes through the click listener, so it starts the same captcha flow a tap would.
     */
    public void performAutoClick() {
        if (getCodesTextView != null) {
            getCodesTextView.performClick();
        }
    }

    /**
     * Uses post rather than postDelayed, so the label changes right after a successful send.
     */
    private void resetCountDown() {
        this.mCounter = WAITING_TIMER;
        mHandler.post(mRunnable);
    }

    private void resetGetCodeStatus(boolean isReset) {
        if (isReset){
            getCodesTextView.setEnabled(true);
            getCodesTextView.setTextColor(getResources().getColor(R.color.color_T8));
        }else{
            getCodesTextView.setEnabled(false);
            getCodesTextView.setTextColor(getResources().getColor(R.color.color_T12));
        }

    }

    /**
     * Also forwarded to the edit text, which exists once the constructor has run.
     */
    public void setIEditTextChangeListener(IEditTextChangeListener iEditTextChangeListener) {
        this.mIEditTextChangeListener = iEditTextChangeListener;
        if (mailEdit != null) {
            mailEdit.setIEditTextChangeListener(iEditTextChangeListener);
        }

    }

    public String getInputValue(){
        return mailEdit.getText().toString();
    }

    public interface CodeSentListener {
        void sent();
    }

    /**
     * Called after each successful send; it is typed as SmsCodeInputView.CodeSentListener, so
     * callers pass that interface.
     */
    private SmsCodeInputView.CodeSentListener codeSentListener;

    public void setCodeSentListener(SmsCodeInputView.CodeSentListener codeSentListener) {
        this.codeSentListener = codeSentListener;
    }
}
