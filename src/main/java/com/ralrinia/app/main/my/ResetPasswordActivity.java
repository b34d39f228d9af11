/*
 * Lets a user set a new password after proving control of an email address or a phone number with
 * a one-time code. The screen has two modes: a combined email-or-phone field (area code fixed to
 * "+86") and a phone-only mode with an area-code picker and a voice-code button. A code request
 * first runs a GeeTest captcha, whose callback sends the email, SMS or voice request based on
 * mGT3GeeTestType. The returned tmpToken and the typed code are then sent with the new password by
 * ResetPasswordV3Task. A two-factor reply opens VerifyCodeDialog1 and resubmits. MyHandler drives
 * the 60-second resend countdowns.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.ralrinia.app.R;
import com.ralrinia.app.custom.BKColorResourcesHelper;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.login.GeeTestUtils;
import com.ralrinia.app.customview.login.PwdLevelAlertView;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetVerifyCodeTaskV3;
import com.ralrinia.app.protocol.btckan.ResetPasswordV3Task;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.CaptchaBean;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Country;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PWDUtils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Comparator;

/**
 * Besides being the screen, the class is its own text-change and focus listener for all four input
 * fields, and a Comparator that orders countries by name.
 */
public class ResetPasswordActivity extends BaseActivity implements Comparator<Country>, IEditTextChangeListener, View.OnFocusChangeListener {
    private TextView mAreaCode;
    private ClearableEditText phoneInputEdittext;
    private ClearableEditText emailOrPhoneInputEdittext;
    private ClearableEditText pwdInputEdittext;
    private ClearableEditText codeInputEdittext;
    private TextView getCodesTextview;
    private TextView resetPwd;
    private TextView changeToPhoneType;
    private TextView changeToBothType;
    /**
     * Business type sent with the reset request; it defaults to "reset_password" and is replaced
     * by the two-factor business type only for the resubmission after VerifyCodeDialog1 succeeds.
     */
    private String bizType;
    /**
     * Current mode, either typePhoneOnly or typeBoth; getAccount, getAreaCode, textChange and the
     * submit logic all branch on it, so it must be set through updateView.
     */
    private int type;
    /**
     * True only when textChange last found a non-empty account, a non-empty code and a password of
     * strength level 3; the reset click does nothing otherwise.
     */
    private boolean mCanSubmit;
    private PwdLevelAlertView mPwdLevelAlertView;
    /**
     * Token returned by the most recent successful email, SMS or voice code request, passed to
     * ResetPasswordV3Task; it stays null until a code request succeeds.
     */
    private String tmpToken;
    /**
     * Verification codes carried into ResetPasswordV3Task; created lazily on submit, replaced by
     * the dialog's result after two-factor verification, and cleared when that dialog is
     * dismissed.
     */
    private VerifyDao mVerifyDao;
    private Handler mHandler = new MyHandler(this);
    /**
     * Seconds left on the SMS/email resend countdown, decremented by MyHandler once per message.
     */
    private int mCounter;
    /**
     * Seconds left on the voice-code countdown, decremented by MyHandler in the same way as
     * mCounter.
     */
    private int mVoiceCounter;
    private TextView mGetVoice;
    /**
     * Set from the SMS reply's verify way; the voice button is shown only when this is true, and
     * only after the SMS countdown ends.
     */
    private boolean mCanShowVoice = false;
    private Group phoneGroup;
    private GeeTestUtils mGeeTestUtils;
    /**
     * Which request the captcha callback should send: "SendSms", "SendEmail" or "SendPhone". It is
     * assigned just before every startGeeTest call.
     */
    private String mGT3GeeTestType;
    /**
     * Account text seen on the previous textChange call, so the voice button can be hidden as soon
     * as the number is edited.
     */
    private String lastPhone = "";

    public static void startActivity(Context context){
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Mode values for type; updateView treats any other value as typeBoth.
     */
    private static final int typePhoneOnly = 1;
    private static final int typeBoth = 2;

    /**
     * Dial-code prefix; an area code equal to this alone counts as empty in the phone checks.
     */
    static String PREFIX = "+";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        mAreaCode = findViewById(R.id.country_code);
        phoneInputEdittext = findViewById(R.id.phone_input_edittext);
        emailOrPhoneInputEdittext = findViewById(R.id.email_or_phone_input_edittext);
        pwdInputEdittext = findViewById(R.id.pwd_input_edittext);
        codeInputEdittext = findViewById(R.id.code_input_edittext);
        getCodesTextview = findViewById(R.id.get_codes_textview);
        resetPwd = findViewById(R.id.reset_pwd);
        changeToPhoneType = findViewById(R.id.change_to_phone_type);
        changeToBothType = findViewById(R.id.change_to_both_type);
        mGetVoice = findViewById(R.id.get_voice);
        mPwdLevelAlertView = findViewById(R.id.pwd_level_alert);
        phoneGroup = findViewById(R.id.phone_group);
        Misc.initToolbar(this, "", true);
        Misc.setToolbarTitle(this, "");

        // The captcha result is serialized to JSON with Gson and passed as captchaStr to whichever
        // code request mGT3GeeTestType selects; an unmatched value sends nothing.
        mGeeTestUtils = GeeTestUtils.create(this, new GeeTestUtils.AfterGeeTestAction() {
            @Override
            public void doAfterAction(CaptchaBean captchaBean) {
                Gson gson = new Gson();
                String captchaStr = gson.toJson(captchaBean);
                switch (mGT3GeeTestType){
                    case "SendSms":
                        getPhoneCode(captchaStr);
                        break;
                    case "SendEmail":
                        getEmailCode(captchaStr);
                        break;
                    case "SendPhone":
                        String areaCode = getAreaCode();
                        String phone = getAccount();
                        verifyVoice(areaCode, phone, captchaStr);
                        break;
                }
            }
        });
        // Refreshes the country data that Country.getDialCode reads in showPhoneOnly and
        // onActivityResult.
        Country.refreshCountry();
        // The screen opens in the combined email-or-phone mode; this also runs textChange once, so
        // the reset button starts disabled.
        updateView(typeBoth);
        initListener();
    }

    /**
     * Wires the same focus and text listeners to all four fields, the mode switches, the code and
     * voice buttons, the reset button and the area-code picker.
     */
    private void initListener(){
        phoneInputEdittext.setOnFocusChangeListener(this);
        emailOrPhoneInputEdittext.setOnFocusChangeListener(this);
        pwdInputEdittext.setOnFocusChangeListener(this);
        codeInputEdittext.setOnFocusChangeListener(this);

        phoneInputEdittext.setIEditTextChangeListener(this);
        emailOrPhoneInputEdittext.setIEditTextChangeListener(this);
        pwdInputEdittext.setIEditTextChangeListener(this);
        codeInputEdittext.setIEditTextChangeListener(this);

        changeToBothType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateView(typeBoth);
            }
        });

        changeToPhoneType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateView(typePhoneOnly);
            }
        });


        // Only picks the request kind and starts the captcha; the actual send happens in the
        // GeeTest callback. In combined mode, text that passes Misc.isValidEmail gets an email
        // code and anything else an SMS code.
        getCodesTextview.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String account = getAccount();
                if(Misc.isEmptyOrNull(account)){
                    Misc.showToast(ResetPasswordActivity.this, R.string.msg_phone_number_can_not_be_empty);
                    return;
                }

                switch (type){
                    case typePhoneOnly:
                        mGT3GeeTestType = "SendSms";
                        break;
                    case typeBoth:
                        //判断输入的参数是否是邮箱
                        if (Misc.isValidEmail(emailOrPhoneInputEdittext.getText().toString().trim())) {
                            mGT3GeeTestType = "SendEmail";
                        } else {
                            mGT3GeeTestType = "SendSms";
                        }
                        break;
                    default:
                        return;
                }
                mGeeTestUtils.startGeeTest();
            }
        });

        // mOnResetPassword is also re-triggered with performClick after two-factor verification,
        // so the same validation runs again.
        resetPwd.setOnClickListener(mOnResetPassword);

        mAreaCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountrySelectActivity.startActivityForResult(ResetPasswordActivity.this, CountrySelectActivity.CODE_SELECT_COUNTRY);
            }
        });

        // Confirms with the user before starting a voice call. The captcha is started, with
        // mGT3GeeTestType "SendPhone", only when the first (confirm) button is pressed.
        mGetVoice.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String areaCode = getAreaCode();
                if(Misc.isEmptyOrNull(areaCode) || areaCode.trim().equals(PREFIX)){
                    Misc.showToast(ResetPasswordActivity.this, R.string.msg_area_code_can_not_be_empty);
                    return;
                }
                String phone = getAccount();
                if(Misc.isEmptyOrNull(phone)){
                    Misc.showToast(ResetPasswordActivity.this, R.string.msg_phone_number_can_not_be_empty);
                    return;
                }
                // Takes the last four characters for the prompt, e.g. "13812345678" (length 11)
                // gives substring(7) = "5678"; a number of four characters or fewer gives an empty
                // suffix, because length-4 is not above 0 and substring(length) is used.
                String suffix = phone.substring(phone.length()-4 > 0 ? phone.length()-4 : phone.length());
                BKDialogManager.showBKDialog(ResetPasswordActivity.this, "", String.format(ResetPasswordActivity.this.getResources().getString(R.string.tip_send_voice_to_target_phone), suffix), new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mGT3GeeTestType = "SendPhone";
                                mGeeTestUtils.startGeeTest();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }}, R.color.blue, Misc.getThemeResource(ResetPasswordActivity.this, R.attr.text_normal));
            }
        });
    }

    /**
     * Submits the code, new password and account. mVerifyDao carries the code, and tmpToken ties
     * the request to the earlier code send.
     */
    View.OnClickListener mOnResetPassword = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The enabled state of the button and this flag are both maintained by textChange. The
            // flag also guards the performClick resubmission.
            if(!mCanSubmit){
                return;
            }
            String code = codeInputEdittext.getText().toString();
            if(Misc.isEmptyOrNull(code)){
                Misc.showToast(ResetPasswordActivity.this, R.string.public_code_can_not_empty);
                return;
            }

            final String newpwd = pwdInputEdittext.getText().toString();
            if(Misc.isEmptyOrNull(newpwd)){
                Misc.showToast(ResetPasswordActivity.this, R.string.msg_password_can_not_empty);
                return;
            }

            final String account = getAccount();
            if(Misc.isEmptyOrNull(account)){
                Misc.showToast(ResetPasswordActivity.this, R.string.msg_phone_number_can_not_be_empty);
                return;
            }
            String phoneAccount = null;
            String emailAccount = null;
            boolean isPhoneType = true;
            // On submit, an account counts as email only in combined mode and only if it contains
            // "@". Otherwise the code is stored as a phone code.
            if(type == typeBoth && account.contains("@")){
                isPhoneType = false;
            }
            // Reuses a VerifyDao set by the two-factor dialog, so a resubmission keeps its extra
            // codes and only overwrites the phone or email code.
            if(mVerifyDao == null){
                mVerifyDao = new VerifyDao();
            }
            if(isPhoneType) {
                phoneAccount = account;
                mVerifyDao.setCode(code.trim());
            } else{
                emailAccount = account;
                mVerifyDao.setEmailCode(code.trim());
            }
            // Keeps a two-factor business type set by the dialog callback for this one request;
            // otherwise uses the default.
            if(Misc.isEmptyOrNull(bizType)){
                bizType = "reset_password";
            }
            final String email = emailAccount;
            final String phone = phoneAccount;
            // email and phone are copied into finals above because the callback reads them;
            // exactly one of them is non-null.
            ResetPasswordV3Task.execute(tmpToken,bizType, account, newpwd, mVerifyDao, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int resultCode, String msg, ResultDao resultDao) {
                    // Drops results that arrive after the activity started finishing, so no toast
                    // or dialog is shown on a closing screen.
                    if(isFinishing())
                        return;

                    // The two-factor business type is used for one request only; every reply
                    // restores the default before handling.
                    bizType = "reset_password";
                    // A two-factor reply carries TFADao JSON in its error data; without a
                    // ResultDao or a parseable TFADao the reply is ignored silently.
                    if(Result.isTFACode(resultCode)){
                        if(resultDao == null){
                            return;
                        }
                        TFADao tfaDao = TFADao.getTFADaoFromJson(resultDao.getErrorDataJson());
                        if(tfaDao == null)
                            return;
                        // The dialog collects the extra codes. Its callback stores the new
                        // VerifyDao and the business type from the TFADao, then clicks reset
                        // again. A null result or result code 0 leaves things unchanged.
                        VerifyCodeDialog1.Builder builder = new VerifyCodeDialog1.Builder()
                                .setContext(ResetPasswordActivity.this)
                                .setCallback(new VerifyCodeDialog1.OnVerifyCodeCallback() {
                                    @Override
                                    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao dao) {
                                        if(dao == null || dao.getResultCode() == 0){
                                            return;
                                        }
                                        mVerifyDao = dao.getVerifyDao();
                                        bizType = tfaDao.getBizType();
                                        resetPwd.performClick();
                                    }
                                })
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Clears the VerifyDao on dismiss, so the next submit
                                        // builds a fresh one.
                                        if(mVerifyDao != null)
                                            mVerifyDao = null;
                                    }
                                })
                                .setTFADao(tfaDao);
                        // The area code goes to the dialog only for phone accounts; an email
                        // account gets an empty area code.
                        builder.setLoginParams(email, Misc.isEmptyOrNull(email) ? getAreaCode() : "",
                                        phone, null)
                                .setLoginScope(true)
                                .build().show();
                    }else if(Result.isFail(resultCode)){
                        // The server message msg is passed along with the generic failure text.
                        Misc.showFailToast(ResetPasswordActivity.this, R.string.msg_reset_password_fail, msg);
                    }else{
                        // Any code that is neither two-factor nor failure is treated as success
                        // and closes the screen.
                        Misc.showToast(ResetPasswordActivity.this, R.string.security_reset_password_success_toast);
                        ResetPasswordActivity.this.finish();
                    }
                }
            }, ResetPasswordActivity.this);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CODE_SELECT_COUNTRY is the request code used when opening CountrySelectActivity above. The dial code is
        // applied only when the lookup returns one.
        if (requestCode == CountrySelectActivity.CODE_SELECT_COUNTRY && resultCode == RESULT_OK && data != null) {
            String code = Country.getDialCode(data.getStringExtra("code"));
            if(!Misc.isEmptyOrNull(code)) {
                mAreaCode.setText(PREFIX + code);
                phoneInputEdittext.requestFocus();
            }
        }
    }

    /**
     * Combined mode hides the phone group and voice button with INVISIBLE rather than GONE, so the
     * layout keeps their space.
     */
    private void showBoth(){
        emailOrPhoneInputEdittext.setVisibility(View.VISIBLE);
        changeToPhoneType.setVisibility(View.VISIBLE);
        changeToBothType.setVisibility(View.GONE);
        phoneGroup.setVisibility(View.INVISIBLE);
        mGetVoice.setVisibility(View.INVISIBLE);
    }

    /**
     * Phone-only mode; the voice button is visible only if the last SMS reply allowed voice.
     */
    private void showPhoneOnly(){
        emailOrPhoneInputEdittext.setVisibility(View.INVISIBLE);
        changeToPhoneType.setVisibility(View.GONE);
        changeToBothType.setVisibility(View.VISIBLE);
        phoneGroup.setVisibility(View.VISIBLE);
        mGetVoice.setVisibility(View.VISIBLE);
        if (!mCanShowVoice){
            mGetVoice.setVisibility(View.INVISIBLE);
        }
        // Resets the area code to the bare prefix. It is filled in from the device's country code
        // when Misc.getPhoneCountryCode returns one, otherwise the user must pick one.
        mAreaCode.setText(PREFIX);
        String countryCode = Misc.getPhoneCountryCode();
        if(!Misc.isEmptyOrNull(countryCode)){
            mAreaCode.setText(PREFIX + Country.getDialCode(countryCode));
            phoneInputEdittext.requestFocus();
        }
    }

    /**
     * Requests an email code for the combined field. On success it starts the shared resend
     * countdown and keeps the returned tmpToken; a null dao leaves the previous token.
     */
    private void getEmailCode(String captchaStr){
           GetVerifyCodeTaskV3.execute(0,"email", "reset_password", emailOrPhoneInputEdittext.getText().toString().trim(), "",captchaStr, new OnTaskFinishedListener<GetVerifyCodeTaskV3.SmsCodeDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, GetVerifyCodeTaskV3.SmsCodeDao dao) {
                if(isFinishing()){
                    return;
                }
                if(Result.isSuccess(resultCode)){
                    resetSmsCountDown();
                    if(dao != null){
                        tmpToken = dao.getTmp_token();
                    }
                    Misc.showToast(ResetPasswordActivity.this, R.string.msg_send_code_success);
                }else{
                    Misc.showToast(ResetPasswordActivity.this, R.string.msg_send_code_failed);
                }
            }
        }, null);
    }

    /**
     * Checks that an area code beyond the bare "+" and a phone number are present before sending
     * an SMS code.
     */
    private void getPhoneCode(String captchaStr) {
        final String areaCode = getAreaCode();
        if(Misc.isEmptyOrNull(areaCode) || areaCode.trim().equals(PREFIX)){
            Misc.showToast(this, R.string.msg_area_code_can_not_be_empty);
            return;
        }
        String phone = getAccount();
        if(Misc.isEmptyOrNull(phone)){
            Misc.showToast(ResetPasswordActivity.this, R.string.msg_phone_number_can_not_be_empty);
            return;
        }
        verifyPhone(areaCode, phone, captchaStr);
    }

    /**
     * Stores the mode, switches the visible fields, and recomputes the submit state, because the
     * account field checked depends on the mode.
     */
    private void updateView(int type){
        this.type = type;
        switch (type){
            case typePhoneOnly:
                showPhoneOnly();
                break;
            // Any value other than typePhoneOnly falls through to the combined layout.
            default:
            case typeBoth:
                showBoth();
                break;
        }
        textChange(false);
    }

    /**
     * Returns the trimmed text of whichever account field the current mode shows; an unknown mode
     * yields an empty string.
     */
    private String getAccount(){
        String account = "";
        switch (type){
            case typePhoneOnly:
                account = phoneInputEdittext.getText().toString().trim();
                break;
            case typeBoth:
                account = emailOrPhoneInputEdittext.getText().toString().trim();
                break;
        }
        return account;
    }

    /**
     * In combined mode the area code is always the fixed "+86"; in phone-only mode it is the
     * picker text, which may be just "+".
     */
    private String getAreaCode(){
        String areaCode = "";
        switch (type){
            case typePhoneOnly:
                areaCode = mAreaCode.getText().toString();
                break;
            case typeBoth:
                areaCode = "+86";
                break;
        }
        return areaCode;
    }

    /**
     * true makes the get-code button clickable in the normal colour, false greys it out. It does
     * nothing once the activity is finishing.
     */
    private void resetGetCodeStatus(boolean status) {
        if (isFinishing()) {
            return;
        }

        if (status) {
            getCodesTextview.setEnabled(true);
            getCodesTextview.setTextColor(getResources().getColor(R.color.color_T8));
        } else {
            getCodesTextview.setEnabled(false);
            getCodesTextview.setTextColor(getResources().getColor(R.color.color_T12));
        }
    }

    /**
     * Same enable/disable styling as resetGetCodeStatus, applied to the voice button.
     */
    private void resetGetVoiceStatus(boolean status){
       if (isFinishing()) {
            return;
        }

        if (status) {
            mGetVoice.setEnabled(true);
            mGetVoice.setTextColor(getResources().getColor(R.color.color_T8));
        } else {
            mGetVoice.setEnabled(false);
            mGetVoice.setTextColor(getResources().getColor(R.color.color_T12));
        }
    }

    /**
     * Requests a voice code. The first argument is 1 here, where the SMS request passes 0. The
     * number is built as the formatted area code plus the trimmed phone.
     */
    private void verifyVoice(String areaCode, String phone, String captchaStr){
        GetVerifyCodeTaskV3.execute(1,"phone", "reset_password", "",
                FormatUtils.apiFormatAreaCode(areaCode)
                        .trim()
                        + phone.trim(), captchaStr, new OnTaskFinishedListener<GetVerifyCodeTaskV3.SmsCodeDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, GetVerifyCodeTaskV3.SmsCodeDao datas) {
                if (isFinishing()) {
                    return;
                }

                // A null reply counts as failure even with a success code, so tmpToken is only
                // replaced by a real token.
                if (datas == null || Result.isFail(resultCode)) {
                    Misc.showFailToast(ResetPasswordActivity.this, R.string.msg_verify_phone_fail, msg);
                    resetGetVoiceStatus(true);
                } else {
                    resetGetVoiceStatus(false);
                    resetVoiceCountDown();
                    tmpToken = datas.getTmp_token();
                }
            }
        }, this);
    }

    /**
     * Requests an SMS code with the same formatted area-code-plus-number as verifyVoice. A success
     * reply also decides whether the voice button may appear.
     */
    private void verifyPhone(String areaCode, String phone, String captchaStr){
        GetVerifyCodeTaskV3.execute(0,"phone", "reset_password", "",
                FormatUtils.apiFormatAreaCode(areaCode)
                .trim()
                + phone.trim(), captchaStr, new OnTaskFinishedListener<GetVerifyCodeTaskV3.SmsCodeDao>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, GetVerifyCodeTaskV3.SmsCodeDao datas) {
                if (isFinishing()) {
                    return;
                }

                if (datas == null || Result.isFail(resultCode)) {
                    Misc.showFailToast(ResetPasswordActivity.this, R.string.msg_verify_phone_fail, msg);
                    resetGetCodeStatus(true);
                } else {
                    resetGetCodeStatus(false);
                    resetSmsCountDown();
                    // Only verify way 1 allows the voice button. MyHandler reads mCanShowVoice
                    // when the SMS countdown reaches zero.
                    if (datas.getVerifyWay() == 1) {
                        mCanShowVoice = true;
                    } else {
                        mCanShowVoice = false;
                    }
                    tmpToken = datas.getTmp_token();
                }


            }
        }, null);

    }

    /**
     * Starts the resend countdown at 60 and posts the first tick right away. MyHandler shows 59
     * down to 0, one second apart, and re-enables the button on the following tick.
     */
    private void resetSmsCountDown(){
        mCounter = 60;
        Message message = mHandler.obtainMessage();
        message.what = 1;
        mHandler.sendMessage(message);
    }

    /**
     * Same countdown as resetSmsCountDown, but message what 2 and mVoiceCounter drive the voice
     * button.
     */
    private void resetVoiceCountDown() {
        mVoiceCounter = 60;
        Message message = mHandler.obtainMessage();
        message.what = 2;
        mHandler.sendMessage(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Orders countries alphabetically by getName using String.compareTo, so the order is
     * case-sensitive.
     */
    @Override
    public int compare(Country lhs, Country rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }

    /**
     * Called on every edit of any field and by updateView. It updates the strength indicator,
     * recomputes mCanSubmit and the button state, and hides the voice button when the account text
     * changed.
     */
    @Override
    public void textChange(boolean isHidden) {
        int level = PWDUtils.checkSafety(pwdInputEdittext.getText().toString());
        mPwdLevelAlertView.onChange(level);
        if(type == typeBoth){
            // Submit needs all three: a non-empty account, PWDUtils.checkSafety returning exactly
            // 3, and a non-empty code. Level 2, for example, keeps the button disabled.
            if(Misc.isEmptyOrNull(emailOrPhoneInputEdittext.getText().toString()) || level != 3 || Misc.isEmptyOrNull(codeInputEdittext.getText().toString())){
                resetPwd.setEnabled(false);
                mCanSubmit = false;
            }else{
                resetPwd.setEnabled(true);
                mCanSubmit = true;
            }
            // Comparing with lastPhone catches edits to the account field; edits to other fields
            // leave it unchanged and do not hide the voice button.
            if (!lastPhone.equals(emailOrPhoneInputEdittext.getText().toString())){
                if (mCanShowVoice && mGetVoice.getVisibility() == View.VISIBLE) {
                    mGetVoice.setVisibility(View.INVISIBLE);
                }
            }
            lastPhone = emailOrPhoneInputEdittext.getText().toString();
        }else{
            // Phone-only mode applies the same three conditions, using the phone field as the
            // account.
            if(Misc.isEmptyOrNull(phoneInputEdittext.getText().toString()) || level != 3 || Misc.isEmptyOrNull(codeInputEdittext.getText().toString())){
                resetPwd.setEnabled(false);
                mCanSubmit = false;
            }else{
                resetPwd.setEnabled(true);
                mCanSubmit = true;
            }
            // Same voice-button check as in combined mode, against the phone field.
            if (!lastPhone.equals(phoneInputEdittext.getText().toString())) {
                if (mCanShowVoice && mGetVoice.getVisibility() == View.VISIBLE) {
                    mGetVoice.setVisibility(View.INVISIBLE);
                }
            }
            lastPhone = phoneInputEdittext.getText().toString();
        }
    }

    /**
     * Swaps the focused field's background between the focused and normal themed shapes; ids other
     * than the four fields are ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // Resolves the background once for the new focus state; only the matching field below
        // receives it.
        int corner = Misc.getThemeResource(this, hasFocus ? R.attr.input_focus_corner_6_bg : R.attr.input_normal_corner_6_bg);
        if(id == R.id.phone_input_edittext){
            phoneInputEdittext.setBackgroundResource(corner);
        }else if(id == R.id.email_or_phone_input_edittext){
            emailOrPhoneInputEdittext.setBackgroundResource(corner);
        }else if(id == R.id.pwd_input_edittext){
            pwdInputEdittext.setBackgroundResource(corner);
        }else if(id == R.id.code_input_edittext){
            codeInputEdittext.setBackgroundResource(corner);
        }
    }

    /**
     * Releases the GeeTest helper created in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mGeeTestUtils != null){
            mGeeTestUtils.destroy();
        }
    }

    /**
     * Handles the two countdowns: what 1 for the SMS/email resend button and what 2 for the voice
     * button. Each tick reschedules itself after 1000 ms until its counter runs out.
     */
    private static class MyHandler extends Handler {
        /**
         * Use WeakRefrence to store the activityInstance
         * Avoid Memory Leak
         */
        private final WeakReference<ResetPasswordActivity> priceFragmentWeakReference;

        public MyHandler(ResetPasswordActivity resetPasswordActivity) {
            priceFragmentWeakReference = new WeakReference<>(resetPasswordActivity);
        }

        @Override
        public void handleMessage(Message msg) {

            // If the activity has been collected, the tick is dropped and no further ticks are
            // posted, which ends the countdown.
            ResetPasswordActivity activity = priceFragmentWeakReference.get();
            if (activity != null) {
                if(msg.what == 1) {
                    // Post-decrement: the test uses the old value and the label shows the new one.
                    // From 1 the tick shows 0; from 0 the counter drops to -1 and the else branch
                    // resets the button.
                    if (activity.mCounter-- > 0) {
                        activity.getCodesTextview.setEnabled(false);
                        activity.getCodesTextview.setTextColor(activity.getResources().getColor(Misc.getThemeResource(activity, BKColorResourcesHelper.getResourcesColor("CTTertiary"))));
                        activity.getCodesTextview.setText(String.format(activity.getResources().getString(R.string.seconds_later_resend), activity.mCounter +""));
                        Message retMsg = obtainMessage();
                        retMsg.what = 1;
                        sendMessageDelayed(retMsg, 1000);
                    } else {
                        // The countdown finished: restores the resend label and colour, and shows
                        // the voice button only if the last SMS reply allowed it.
                        activity.getCodesTextview.setEnabled(true);
                        activity.getCodesTextview.setText(R.string.public_resend);
                        activity.getCodesTextview.setTextColor(activity.getResources().getColor(R.color.CBrandPrimary));
                        if (activity.mCanShowVoice){
                            activity.mGetVoice.setVisibility(View.VISIBLE);
                        } else {
                            activity.mGetVoice.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if(msg.what == 2) {
                    // Same post-decrement pattern as the SMS branch, using mVoiceCounter and the
                    // voice label format.
                    if (activity.mVoiceCounter-- > 0) {
                        activity.mGetVoice.setEnabled(false);
                        activity.mGetVoice.setText(String.format(activity.getResources().getString(R.string.security_get_voice_code_format_tip), activity.mVoiceCounter));
                        activity.mGetVoice.setTextColor(activity.getResources().getColor(Misc.getThemeResource(activity, BKColorResourcesHelper.getResourcesColor("CTTertiary"))));
                        Message retMsg = obtainMessage();
                        retMsg.what = 2;
                        sendMessageDelayed(retMsg, 1000);
                    } else {
                        // When the voice countdown ends, the button is re-enabled with its default
                        // label and brand colour.
                        activity.mGetVoice.setEnabled(true);
                        activity.mGetVoice.setText(R.string.security_get_voice_code_tip);
                        activity.mGetVoice.setTextColor(activity.getResources().getColor(R.color.CBrandPrimary));
                    }
                }
            }
        }
    }

}
