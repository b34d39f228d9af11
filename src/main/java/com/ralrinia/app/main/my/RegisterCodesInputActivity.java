/*
 * Collects the registration code sent to the phone number or email address chosen on an earlier
 * screen, then hands it on to the password step. Each request for a code (SMS, email or voice)
 * first runs a GeeTest captcha; the button that started it records its kind in mGeeTestType, and
 * the one shared captcha callback in initView reads that kind to call getPhoneCode, getEmailCode
 * or getVoiceCode. A successful send disables the matching button and posts a message to
 * MyHandler, which counts down once a second and re-enables the button at the end. The next-step
 * button checks the code with RegisterCodeCheckTask; on success it opens RegisterCompleteActivity
 * with the same extras plus the code, and an existing account instead offers a jump to login.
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
import android.widget.Toast;

import com.ralrinia.app.R;
import com.ralrinia.app.custom.BKColorResourcesHelper;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.login.GeeTestUtils;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetEmailCodeTask;
import com.ralrinia.app.protocol.btckan.GetPhoneCodeTask;
import com.ralrinia.app.protocol.btckan.RegisterCodeCheckTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.CaptchaBean;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

public class RegisterCodesInputActivity extends BaseActivity implements IEditTextChangeListener, View.OnFocusChangeListener{
    /**
     * mCounter and mVoiceCounter hold the seconds left on the code-button and voice-button
     * countdowns; both are set to 60 when a send succeeds and are decremented by MyHandler.
     */
    private int registerType,mCounter,mVoiceCounter;
    /**
     * A non-empty mAccessCode changes the account type reported to analytics on a successful code
     * check to google, and is forwarded unchanged to RegisterCompleteActivity.
     */
    private String mAreaCode,targetAddress,mInviteCode,mAccessCode;
    private  ClearableEditText mCodeInputEdittext;
    private TextView mGetCodesTv,mRegisterTip,mGetVoice;
    private TextView mNextStepBtn;
    /**
     * The three GEETEST_* strings are the only values mGeeTestType takes, and the captcha callback
     * switches on them.
     */
    private static final String  GEETEST_PHONE_CODE_TYPE  = "phone_code_type";
    private static final String  GEETEST_MAIL_CODE_TYPE  = "mail_code_type";

    private static final String  GEETEST_VOICE_CODE_TYPE  = "voice_code_type";
    /**
     * Written by a button just before the captcha starts and read when the captcha finishes, so it
     * links the button press to the request that is sent.
     */
    private String mGeeTestType;
    /**
     * The registerType values; RegisterCompleteActivity uses the same constants to choose phone or
     * email sign-up.
     */
    public static final int PHONE_TYPE = 1,EMAIL_TYPE = 2;
    /**
     * Drives both countdowns: message what 1 ticks the code button, what 2 ticks the voice button.
     */
    private Handler mHandler = new MyHandler(this);
    private GeeTestUtils mGeeTestUtils;
    /**
     * Remembers whether the last SMS send allowed a voice code, so the voice button's visibility
     * can be restored when the code countdown ends.
     */
    private boolean mCanShowVoice;
    /**
     * The extra keys written here must match the ones read back in onCreate; accessCode may be
     * empty for a non-OAuth registration.
     */
    public static void startActivity(Context context, int type,String areaCode,
                                     String targetAddress,String inviteCode,String accessCode){
        Intent intent = new Intent();

        intent.setClass(context, RegisterCodesInputActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("area_code",areaCode);
        intent.putExtra("target_address",targetAddress);
        intent.putExtra("invite_code",inviteCode);

        intent.putExtra("access_code",accessCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_codes_input);
        mRegisterTip = (TextView) findViewById(R.id.regiter_tip);
        mCodeInputEdittext = (ClearableEditText) findViewById(R.id.code_input_edittext);
        mGetCodesTv = (TextView) findViewById(R.id.get_codes_textview);
        mNextStepBtn = (TextView) findViewById(R.id.next_step_btn);
        mGetVoice = (TextView) findViewById(R.id.get_voice);
        Misc.initToolbar(this,"",true);
        Misc.setToolbarTitle(this,"");
        Intent intent = getIntent();
        if(null!=intent){
            // A missing type extra falls back to PHONE_TYPE.
            registerType = getIntent().getIntExtra("type",PHONE_TYPE);
            mAreaCode = getIntent().getStringExtra("area_code");
            targetAddress = getIntent().getStringExtra("target_address");
            mInviteCode = getIntent().getStringExtra("invite_code");
            mAccessCode = getIntent().getStringExtra("access_code");
        }
        // Both click listeners below test mGeeTestUtils for null, so a click before initView has
        // created it starts nothing.
        initEvent();
        initView();
    }

    private void initEvent(){
        mCodeInputEdittext.setOnFocusChangeListener(this);
        mCodeInputEdittext.setIEditTextChangeListener(this);
        mNextStepBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if(Misc.isEmptyOrNull(mCodeInputEdittext.getText().toString())) return;
                // Empty input and input whose trimmed length is not 6 are ignored without a
                // message; the request sends the text as typed. Email registration sends the bare
                // address, phone registration sends the formatted area code followed by the
                // number.
                if(mCodeInputEdittext.getText().toString().trim().length() != 6) return;
                // send type: 1 = email, 2 = phone
                RegisterCodeCheckTask.execute(RegisterCodesInputActivity.this, registerType==EMAIL_TYPE?targetAddress:
                        (FormatUtils.apiFormatAreaCode(mAreaCode)+targetAddress), registerType==EMAIL_TYPE?
                                1:2,
                        mCodeInputEdittext.getText().toString(),
                        new OnTaskFinishedListener<ResultDao>() {
                            @Override
                            public void onTaskFinished(int code, String msg, ResultDao data) {
                                // The check result can arrive after the user has left the screen,
                                // so no dialog or navigation happens once the activity is
                                // finishing.
                                if(isFinishing()) return;
                                if(Result.isFail(code)){
                                    // For an account that already exists, the dialog's first
                                    // button opens login in the matching mode with the address
                                    // filled in, and the second only closes; both finish this
                                    // screen.
                                    if(Result.isAppAccountExist(code)){
                                        BKDialogManager.showBKDialog(RegisterCodesInputActivity.this,getString(R.string.public_account_exists),
                                                RegisterCodesInputActivity.this.getString(R.string.public_account_exists_tips),
                                                new String[]{getString(R.string.public_sure_login),getString(R.string.public_cancel)},
                                                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                                    @Override
                                                    @SensorsDataInstrumented
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // Email login takes no area code, so an empty string
                                                        // is passed.
                                                        if(registerType==EMAIL_TYPE){
                                                            LoginAccountActivity.startActivity(RegisterCodesInputActivity.this,LoginAccountActivity.LOGIN_MAIL,"",
                                                                    targetAddress);
                                                        }else{
                                                            LoginAccountActivity.startActivity(RegisterCodesInputActivity.this,LoginAccountActivity.LOGIN_PHONE,mAreaCode,
                                                                    targetAddress);
                                                        }

                                                        finish();
                                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                    }
                                                }, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    @SensorsDataInstrumented
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();

                                                        finish();
                                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                    }
                                                }}, R.color.blue,
                                                Misc.getThemeResource(RegisterCodesInputActivity.this, R.attr.text_normal));
                                    }else{
                                        // Any other failure shows the server message, and the user
                                        // stays on this screen to retry.
                                        Misc.showToast(RegisterCodesInputActivity.this,msg,Toast.LENGTH_SHORT);
                                    }
                                }else{
                                    // On success the password step gets every value this screen
                                    // received plus the code; this activity is not finished, so
                                    // back returns here.
                                    RegisterCompleteActivity.startActivity(RegisterCodesInputActivity.this,registerType,mAreaCode,
                                            targetAddress,mInviteCode,mCodeInputEdittext.getText().toString(),mAccessCode);
                                    // The account type is google when an access code is present,
                                    // otherwise email or phone by registerType; any other
                                    // registerType leaves it as an empty string.
                                    String oauthType = "";
                                    if(!Misc.isEmptyOrNull(mAccessCode)){
                                        oauthType = BKSensorsManager.getMarkerString("account_type","google");
                                    }else{
                                        switch (registerType){
                                            case RegisterCodesInputActivity.EMAIL_TYPE:
                                                oauthType= BKSensorsManager.getMarkerString("account_type","email");
                                                break;
                                            case RegisterCodesInputActivity.PHONE_TYPE:
                                                oauthType= BKSensorsManager.getMarkerString("account_type","phone");
                                                break;
                                        }
                                    }
                                    String inviteCode;
                                    // An empty or null invite code is reported to analytics as the
                                    // literal "none".
                                    if(Misc.isEmptyOrNull(mInviteCode)){
                                        inviteCode = "none";
                                    }else{
                                        inviteCode = mInviteCode;
                                    }
                                    String inviteMarker = BKSensorsManager.getMarkerString("invite_code",inviteCode);
                                    BKSensorsManager.sendEvent("RegisterSubmit",
                                            oauthType,inviteMarker
                                            );
                                }
                            }
                        });
            }
        });
        mGetCodesTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The kind is recorded before the captcha starts because the captcha result comes
                // back through the single callback set up in initView.
                if(mGeeTestUtils != null) {
                    // A registerType that is neither constant leaves mGeeTestType as it was.
                    if(registerType==PHONE_TYPE){
                        mGeeTestType = GEETEST_PHONE_CODE_TYPE;
                    }else if(registerType == EMAIL_TYPE){
                        mGeeTestType = GEETEST_MAIL_CODE_TYPE;
                    }
                    mGeeTestUtils.startGeeTest();
                }
            }
        });

        mGetVoice.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if(mGeeTestUtils != null) {
                    mGeeTestType = GEETEST_VOICE_CODE_TYPE;
                    mGeeTestUtils.startGeeTest();
                }
            }
        });
    }

    private void initView(){
        // The captcha result is serialised to JSON with Gson and passed as the captcha parameter
        // of whichever request mGeeTestType names.
        mGeeTestUtils = GeeTestUtils.create(this, new GeeTestUtils.AfterGeeTestAction() {
            @Override
            public void doAfterAction(CaptchaBean captchaBean) {
                Gson gson = new Gson();
                String json = gson.toJson(captchaBean);
                switch (mGeeTestType){
                    case GEETEST_PHONE_CODE_TYPE:
                        getPhoneCode(json);
                        break;
                    case GEETEST_MAIL_CODE_TYPE:
                        getEmailCode(json);
                        break;
                    case GEETEST_VOICE_CODE_TYPE:
                        getVoiceCode(json);
                        break;

                }
            }
        });
        // The tip inserts the target address into the localized format string.
        mRegisterTip.setText(String.format(getResources().getString(R.string.tip_register_address),targetAddress));
    }

    /**
     * On success, a verify way of 1 in the response shows the voice button and sets mCanShowVoice;
     * any other value or null data hides it. The code button is then disabled, and the countdown
     * restarts from 60. On failure the button is re-enabled so the user can try again.
     */
    private void getPhoneCode(String geetestBean){
        // 0 = normal sms code
        GetPhoneCodeTask.execute(0,mAreaCode, targetAddress, "register", geetestBean,
                new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetPhoneCodeTask.SmsCodeDao data) {
                if(isFinishing()) return;
                if(Result.isSuccess(code)){
                    if(data!=null&&data.getVerifyWay() == 1){
                        mCanShowVoice = true;
                        mGetVoice.setVisibility(View.VISIBLE);
                    }else{
                        mCanShowVoice = false;
                        mGetVoice.setVisibility(View.GONE);
                    }
                    resetGetCodeStatus(false);
                    Misc.showToast(RegisterCodesInputActivity.this, R.string.msg_send_code_success, Toast.LENGTH_SHORT);
                    resetCountDown();
                }else{
                    Misc.showToast(RegisterCodesInputActivity.this,msg,Toast.LENGTH_SHORT);
                    resetGetCodeStatus(true);
                }
            }
        },null);

    }

    /**
     * Uses the same phone-code task with type 1 on the voice button's own countdown; unlike the
     * SMS path it shows no success toast.
     */
    private void getVoiceCode(String geetestBean){
        // 1 = voice code
        GetPhoneCodeTask.execute(1,mAreaCode, targetAddress, "register", geetestBean,
                new OnTaskFinishedListener<GetPhoneCodeTask.SmsCodeDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetPhoneCodeTask.SmsCodeDao data) {
                if(isFinishing()) return;
                if(Result.isSuccess(code)){
                    resetGetVoiceStatus(false);
                    resetVoiceCountDown();
                }else{
                    Misc.showToast(RegisterCodesInputActivity.this,msg,Toast.LENGTH_SHORT);
                    resetGetVoiceStatus(true);
                }
            }
        },null);

    }

    /**
     * The email request leaves its other string parameters empty and only needs the target
     * address, the "register" purpose and the captcha JSON; success and failure update the same
     * button and countdown as the SMS path.
     */
    private void getEmailCode(String geetestBean){
        GetEmailCodeTask.execute(targetAddress, "", "","",
                "", "register", geetestBean,
                new OnTaskFinishedListener<Object>() {
                    @Override
                    public void onTaskFinished(int code, String msg, Object data) {
                        if(isFinishing()) return;
                        if(Result.isSuccess(code)){
                            resetGetCodeStatus(false);
                            Misc.showToast(RegisterCodesInputActivity.this, R.string.msg_send_code_success, Toast.LENGTH_SHORT);
                            resetCountDown();
                        }else{
                            Misc.showToast(RegisterCodesInputActivity.this,msg,Toast.LENGTH_SHORT);
                            resetGetCodeStatus(true);
                        }
                    }
                },this);
    }

    /**
     * Sends the first tick at once; MyHandler then schedules each following tick itself, one
     * second apart, until the counter runs out.
     */
    private void resetCountDown(){
        mCounter = 60;
        Message message = mHandler.obtainMessage();
        message.what = 1;
        mHandler.sendMessage(message);
    }

    /**
     * Same pattern as resetCountDown but with what 2 and mVoiceCounter, so the two countdowns run
     * independently.
     */
    private void resetVoiceCountDown(){
        mVoiceCounter = 60;
        Message message = mHandler.obtainMessage();
        message.what = 2;
        mHandler.sendMessage(message);
    }

    /**
     * true restores the clickable brand-colored state; false disables the button and greys it with
     * the themed tertiary color. Does nothing while the activity is finishing.
     */
    private void resetGetCodeStatus(boolean canGetCode){
        if(isFinishing()) return;
        if(canGetCode){//重置为可点击状态
            mGetCodesTv.setEnabled(true);
            mGetCodesTv.setTextColor(getResources().getColor(R.color.CBrandPrimary));
        }else{
            mGetCodesTv.setEnabled(false);
            mGetCodesTv.setTextColor(getResources().getColor(Misc.getThemeResource(RegisterCodesInputActivity.this, BKColorResourcesHelper.getResourcesColor("CTTertiary"))));
        }
    }

    /**
     * Voice-button counterpart of resetGetCodeStatus, with the same colors and finishing guard.
     */
    private void resetGetVoiceStatus(boolean canGetVoice){
        if(isFinishing()) return;
        if(canGetVoice){//重置为可点击状态
            mGetVoice.setEnabled(true);
            mGetVoice.setTextColor(getResources().getColor(R.color.CBrandPrimary));
        }else{
            mGetVoice.setEnabled(false);
            mGetVoice.setTextColor(getResources().getColor(Misc.getThemeResource(RegisterCodesInputActivity.this, BKColorResourcesHelper.getResourcesColor("CTTertiary"))));
        }
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        int id = view.getId();
        // Focus swaps the input background between the focused and normal themed drawables.
        int res = Misc.getThemeResource(RegisterCodesInputActivity.this,b?R.attr.input_focus_corner_6_bg:R.attr.input_normal_corner_6_bg);
        if(id == R.id.code_input_edittext){
            mCodeInputEdittext.setBackgroundResource(res);
        }
    }

    @Override
    public void textChange(boolean textHasValue) {
        // The textHasValue argument is ignored and the field is read directly; any non-empty text
        // enables the button, and the six-character rule is applied only on click.
        if(!Misc.isEmptyOrNull(mCodeInputEdittext.getText().toString())){
            mNextStepBtn.setEnabled(true);
        }else{
            mNextStepBtn.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the captcha and removing every pending handler message stops the countdown
        // from touching views after destruction.
        if(mGeeTestUtils!=null){
            mGeeTestUtils.destroy();
        }
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Static, holding only a weak reference, so delayed countdown messages do not keep a destroyed
     * activity in memory; a message that arrives after the activity is collected does nothing.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<RegisterCodesInputActivity> mRegisterCodesInputActivityWeakReference;

        public MyHandler(RegisterCodesInputActivity registerCodesInputActivity) {
            mRegisterCodesInputActivityWeakReference = new WeakReference<RegisterCodesInputActivity>(
                    registerCodesInputActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            RegisterCodesInputActivity registerCodesInputActivity = mRegisterCodesInputActivityWeakReference
                    .get();
            if (registerCodesInputActivity != null) {
                switch (msg.what) {
                    case 1:
                        // The test compares the old value and then decrements. Starting from 60,
                        // the first tick shows 59 and the tick where the counter was 1 shows 0;
                        // the next tick finds 0 and takes the reset branch, leaving the counter at
                        // -1. That gives 60 one-second steps before "resend".
                        if(registerCodesInputActivity.mCounter --  > 0){
                            registerCodesInputActivity.mGetCodesTv.setEnabled(false);
                            registerCodesInputActivity.mGetCodesTv.setTextColor(registerCodesInputActivity.getResources().getColor(Misc.getThemeResource(registerCodesInputActivity, BKColorResourcesHelper.getResourcesColor("CTTertiary"))));
                            registerCodesInputActivity.mGetCodesTv.setText(String.format(registerCodesInputActivity.getResources().getString(R.string.seconds_later_resend),String.valueOf(registerCodesInputActivity.mCounter)));
                            Message message = obtainMessage();
                            message.what = 1;
                            sendMessageDelayed(message,1000);
                        }else {
                            registerCodesInputActivity.mGetCodesTv.setEnabled(true);
                            registerCodesInputActivity.mGetCodesTv.setText(R.string.public_resend);
                            registerCodesInputActivity.mGetCodesTv.setTextColor(registerCodesInputActivity.getResources().getColor(R.color.CBrandPrimary));
                            // When the code countdown ends, the voice button's visibility is
                            // restored from the result of the last SMS send.
                            if(registerCodesInputActivity.mCanShowVoice) {
                                registerCodesInputActivity.mGetVoice.setVisibility(View.VISIBLE);
                            }else{
                                registerCodesInputActivity.mGetVoice.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 2:
                        // Same post-decrement countdown as case 1, here on mVoiceCounter: from 60
                        // it shows 59 down to 0 and then resets the button.
                        if(registerCodesInputActivity.mVoiceCounter -- > 0){
                            registerCodesInputActivity.mGetVoice.setEnabled(false);
                            // The voice format string receives the counter as an int, whereas the
                            // code-button text receives it as a String.
                            registerCodesInputActivity.mGetVoice.setText(String.format(registerCodesInputActivity.getResources().getString(R.string.security_get_voice_code_format_tip),registerCodesInputActivity.mVoiceCounter));
                            registerCodesInputActivity.mGetVoice.setTextColor(registerCodesInputActivity.getResources().getColor(Misc.getThemeResource(registerCodesInputActivity, BKColorResourcesHelper.getResourcesColor("CTTertiary"))));
                            Message message = obtainMessage();
                            message.what = 2;
                            sendMessageDelayed(message,1000);
                        }else {
                            // At the end of the voice countdown only the enabled state, label and
                            // color are reset; visibility is left unchanged.
                            registerCodesInputActivity.mGetVoice.setEnabled(true);
                            registerCodesInputActivity.mGetVoice.setText(R.string.security_get_voice_code_tip);
                            registerCodesInputActivity.mGetVoice.setTextColor(registerCodesInputActivity.getResources().getColor(R.color.CBrandPrimary));


                        }
                        break;
                }
            }
        }
    }

}
