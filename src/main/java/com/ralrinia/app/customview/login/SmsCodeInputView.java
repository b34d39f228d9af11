/*
 * A compound view for typing a received verification code and for requesting one by SMS or by
 * voice call. A tap on either request button starts a GeeTest captcha. The captcha result is
 * serialized to JSON and passed to afterGeeTest. For voice requests, afterGeeTest first asks for
 * confirmation; sendCode then runs GetPhoneCodeTask with the values given through the setters. A
 * successful request hides the request buttons and runs a 60-second countdown on a Handler, and
 * the buttons reappear when it ends. Taps do nothing until initGeeTest has been called, and the
 * voice path reads mPhone, so setPhoneEmail must come first.
 */
package com.ralrinia.app.customview.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.CaptchaBean;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 短信验证码类
 */

public class SmsCodeInputView extends LinearLayout {

    private Context mContext;

    private TextView mGetVoiceCodeTv;
    private TextView mGetSmsCodeTv;
    private TextView mCountDownTv;
    private LinearLayout mGetCodesArea;
    private View mLine;
    private GeeTestUtils mGeeTestUtils;

    private String mEmail;
    private String mPhone;
    private String mCountry;
    private String mWxAccessCode;
    private String mGoogleAccessCode;
    private String mCodeType = "login_verify";
    /**
     * Written by the button that was tapped and read only later, when the captcha completes, so
     * the most recent tap decides the verification way.
     */
    private int mGT3GeeTestType;  //0 短信验证 1 语音验证
    /**
     * Changed only by a successful SMS request and read when the countdown ends, to decide whether
     * the voice button is shown again.
     */
    private boolean mCanShowVoice;
    private ClearableEditText codeEdit;

    public SmsCodeInputView(Context context) {
        this(context, null);
    }

    public SmsCodeInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmsCodeInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the layout's own root params are dropped and replaced by
        // full width and wrapped height on the next line.
        View root = LayoutInflater.from(mContext).inflate(R.layout.sms_code_input_view_layout, null, false);
        root.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(root);
        codeEdit = root.findViewById(R.id.code_input_edittext);
        mGetVoiceCodeTv = root.findViewById(R.id.get_voice_code);
        mGetSmsCodeTv = root.findViewById(R.id.get_sms_code);
        mCountDownTv = root.findViewById(R.id.count_down);
        mGetCodesArea = root.findViewById(R.id.get_codes_area);
        mLine = root.findViewById(R.id.line);
        mGetSmsCodeTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Ignores the tap until initGeeTest has created the captcha helper.
                if (mGeeTestUtils == null) return;
                mGeeTestUtils.startGeeTest();
                // Set after the captcha is started; the captcha result is handled asynchronously,
                // so it still sees this value.
                mGT3GeeTestType = 0;
            }
        });
        mGetVoiceCodeTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mGeeTestUtils == null) return;
                mGeeTestUtils.startGeeTest();
                mGT3GeeTestType = 1;
            }
        });
    }

    public void initGeeTest(Activity activity) {
        mGeeTestUtils = GeeTestUtils.create(activity, new GeeTestUtils.AfterGeeTestAction() {
            @Override
            public void doAfterAction(CaptchaBean resultBean) {
                // The serialized bean becomes the captcha argument of the code request.
                afterGeeTest(new Gson().toJson(resultBean));
            }
        });
    }

    private void afterGeeTest(final String captchaStr) {
        if (mGT3GeeTestType == 1) {   // if you want to show voice type
            // Keeps the last four characters for the prompt, e.g. "13800001234" (length 11) gives
            // substring(7) = "1234"; with four or fewer characters the start index equals the
            // length.
            String heads = mPhone.substring((mPhone.length() - 4) > 0 ? mPhone.length() - 4 : mPhone.length());
            BKDialogManager.showBKDialog(mContext, "",
                    String.format(getResources().getString(R.string.tip_send_voice_to_target_phone), heads),
                    new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The code is requested only on confirmation; cancelling discards this
                            // captcha result, so the user must pass the captcha again.
                            sendCode(mGT3GeeTestType, captchaStr);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }}, R.color.blue, Misc.getThemeResource(mContext, R.attr.text_normal));
        } else {
            sendCode(mGT3GeeTestType, captchaStr);
        }
    }

    private void sendCode(final int verifyWay, String captchaStr) {
        GetPhoneCodeTask.execute(verifyWay, mWxAccessCode, mGoogleAccessCode, mEmail, mCountry, mPhone, mCodeType, captchaStr,
                new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
                    @Override
                    public void onTaskFinished(int result, String msg, GetPhoneCodeTask.SmsCodeDao dao) {
                        // On failure the server message is shown and the buttons keep their state,
                        // so the user can retry at once.
                        if (Result.isSuccess(result)) {
                            if (codeSentListener != null) {
                                codeSentListener.sent();
                            }
                            // Switches to countdown mode before the timer starts, so the request
                            // buttons cannot be tapped during the wait.
                            resetGetCodeStatus(true);
                            resetCountDown();
                            // Only an SMS request updates voice availability; the response enables
                            // the voice option when its verify way is 1.
                            if (verifyWay == 0) {
                                if (dao != null && dao.getVerifyWay() == 1) {
                                    mCanShowVoice = true;
                                } else {
                                    mCanShowVoice = false;
                                }
                            }
                        } else {
                            Misc.showToast(mContext, msg);
                        }
                    }
                }, null);
    }

    public void setPhoneEmail(String email, String phone, String country) {
        mEmail = email;
        mPhone = phone;
        mCountry = country;

    }

    public void setAccessCode(String weChartCode, String googleCode) {
        this.mWxAccessCode = weChartCode;
        this.mGoogleAccessCode = googleCode;
    }

    public void setCodeType(String type) {
        this.mCodeType = type;
    }

    /**
     * Runs the SMS button's click handler, so the captcha starts exactly as if the user had tapped
     * it.
     */
    public void performAutoClick() {
        if (mGetSmsCodeTv != null) {
            mGetSmsCodeTv.performClick();
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Post-decrement: a counter of 60 passes the test and shows "59", a counter of 1 shows
            // "0", and the next run, with the counter at 0, restores the buttons.
            if (mCounter-- > 0) {
                mCountDownTv.setText(String.format(getResources().getString(R.string.seconds_later_resend), String.valueOf(mCounter)));
                // Re-posts itself once a second until the counter runs out.
                mHandler.postDelayed(mRunnable, 1000);
            } else {
                resetGetCodeStatus(false);
            }
        }
    };

    private int mCounter;
    /**
     * Created without an explicit looper, so it posts to the thread that built the view, normally
     * the UI thread.
     */
    private Handler mHandler = new Handler();

    private void resetCountDown() {
        // A fresh wait of 60 seconds; the first tick runs immediately.
        mCounter = 60;
        mHandler.post(mRunnable);
    }

    /**
     * True shows only the countdown; false restores the request area and applies mCanShowVoice.
     */
    private void resetGetCodeStatus(boolean isPaused) {
        if (isPaused) {
            mGetCodesArea.setVisibility(GONE);
            mCountDownTv.setVisibility(VISIBLE);
        } else {
            mGetCodesArea.setVisibility(VISIBLE);
            if (mCanShowVoice) {
                mGetVoiceCodeTv.setVisibility(VISIBLE);
                mLine.setVisibility(VISIBLE);
            } else {
                mGetVoiceCodeTv.setVisibility(GONE);
                // INVISIBLE rather than GONE, so the separator still takes up its space in the
                // row.
                mLine.setVisibility(INVISIBLE);
            }
            mCountDownTv.setVisibility(GONE);
        }
    }

    public void setIEditTextChangeListener(IEditTextChangeListener iEditTextChangeListener) {
        this.mIEditTextChangeListener = iEditTextChangeListener;
        // Forwards the listener to the input field so that callers are notified of changes to the
        // code text.
        if (codeEdit != null) {
            codeEdit.setIEditTextChangeListener(iEditTextChangeListener);
        }
    }

    private IEditTextChangeListener mIEditTextChangeListener;

    public String getInputValue() {
        // Returns the text exactly as typed, without trimming or checks.
        return codeEdit.getText().toString();
    }

    private CodeSentListener codeSentListener;

    public void setCodeSentListener(CodeSentListener codeSentListener) {
        this.codeSentListener = codeSentListener;
    }

    /**
     * Called after each successful request, just before the countdown starts.
     */
    public interface CodeSentListener {
        void sent();
    }
}
