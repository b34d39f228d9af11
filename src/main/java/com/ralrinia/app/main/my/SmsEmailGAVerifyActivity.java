/*
 * Shows one second-factor method (phone SMS, email or authenticator app, chosen by an intent
 * extra) and lets the user switch its use as a second verification on or off, or unbind or change
 * it. A switch change goes through postData, which picks the enable or disable task from isOpen,
 * the last state the server confirmed. When the server answers with a two-factor code, a
 * VerifyCodeDialog1 collects codes and its callback, onVerifyCodeCallback, calls postData again
 * with the entered VerifyDao. On success isOpen flips and is saved to Config under the matching
 * type; on failure or cancel the switch is put back to isOpen.
 */
package com.ralrinia.app.main.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringDef;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.BKWhiteDialogManager;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.Disable2FATask;
import com.ralrinia.app.protocol.btckan.Enable2FATask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SmsEmailGAVerifyActivity extends BaseActivity implements VerifyCodeDialog1.OnVerifyCodeCallback{

    private ViewGroup mLayoutVerify;
    private ViewGroup mLayoutSecondVerify;
    private SwitchButton mSecondSwitch;
    /**
     * Last confirmed on/off state of this method. It changes only after a successful task, so it
     * is the value the switch is reverted to on failure or cancel, and it decides whether postData
     * enables or disables.
     */
    private boolean isOpen;
    private String mAreaCode;
    private String mPhoneNum;
    private String mEmail;
    /**
     * Holds the most recent code-entry dialog so a later successful task can dismiss it.
     */
    private VerifyCodeDialog1 mVerifyCodeDialog;
    private int mErrorCode;
    private TextView mVerifyTitle;
    private TextView mVerifyContent;
    private TextView mUnbindBtn;
    /**
     * One of SMS, EMAIL or GA, or "" when the extra is missing; "" matches no switch case, so the
     * layout and phone defaults stay.
     */
    private String mVerifyType;

    public static final String SMS = "SMS";
    public static final String EMAIL = "EMAIL";
    public static final String GA = "GA";

    /**
     * Source-only retention means lint checks callers of startActivity, but nothing checks the
     * value at runtime, so onCreate still handles any string.
     */
    @StringDef({SMS, EMAIL, GA})
    @Retention(RetentionPolicy.SOURCE)
    @interface VerifyType {}

    public static final String VERIFY_TYPE = "VERIFY_TYPE";

    /**
     * Stores the type under VERIFY_TYPE, which onCreate reads back into mVerifyType.
     */
    public static void startActivity(Context context, @VerifyType String type) {
        Intent intent = new Intent(context, SmsEmailGAVerifyActivity.class);
        intent.putExtra(VERIFY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_verify);
        // Lets the window shrink when the soft keyboard opens instead of being covered by it.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mVerifyType = getIntent().getStringExtra(VERIFY_TYPE);
        // A switch on a null String throws NullPointerException, so a missing extra is turned into
        // "" before initView switches on it.
        if(mVerifyType == null){
            mVerifyType = "";
        }
        mSecondSwitch = (SwitchButton) findViewById(R.id.second_switch);
        mVerifyTitle = (TextView) findViewById(R.id.verify_title);
        mVerifyContent = (TextView) findViewById(R.id.verify_content);
        mLayoutVerify = (ViewGroup) findViewById(R.id.layout_verify);
        mLayoutSecondVerify = (ViewGroup) findViewById(R.id.layout_second_verify);
        mUnbindBtn = (TextView) findViewById(R.id.unbind_btn);

        // Sets up the toolbar with the phone title first; initView sets it up again with the title
        // for the actual type.
        Misc.initToolbar(this,R.string.security_phone_verify,true);
        Misc.setToolbarTitle(this,"");
        // Area code and phone are later joined with a space for the SMS row, e.g. "86" and "12345"
        // show as "86 12345".
        mAreaCode = Misc.replaceAreaCode(Config.getInstance().getUserProfileArea());
        mPhoneNum = Config.getInstance().getUserProfilePhone();
        mEmail = Config.getInstance().getUserProfileEmail();
        initView();
    }

    /**
     * Fills the title, content, unbind label and isOpen for the chosen type; for "" only the phone
     * title is used and isOpen stays false.
     */
    private void initView(){

        int toolbarTitleId = R.string.security_phone_verify;
        switch (mVerifyType){
            case SMS:
            {
                toolbarTitleId = R.string.security_phone_verify;
                isOpen = Config.getInstance().getIsSecondSmsVerifyOpen();
                mVerifyTitle.setText(R.string.phone_number);
                mVerifyContent.setText(String.format("%s %s", mAreaCode, mPhoneNum));
                mErrorCode = Result.BK_ERROR_CODE_NEED_VERIFY_EMAIL_GOOGLE;
                mUnbindBtn.setText(getResources().getString(R.string.unbind_phone));
                break;
            }
            case EMAIL:
            {
                toolbarTitleId = R.string.account_email;
                isOpen = Config.getInstance().getIsSecondEmailVerifyOpen();
                mVerifyTitle.setText(R.string.account_email);
                mVerifyContent.setText(mEmail);
                mErrorCode = Result.BK_ERROR_CODE_NEED_GA_SMS__VERIFY;
                mUnbindBtn.setText(getResources().getString(R.string.security_modify_email));
                break;
            }
            case GA:
            {
                toolbarTitleId = R.string.security_authenticator_app;
                isOpen = Config.getInstance().getIsSecondGoogleVerifyOpen();
                mVerifyContent.setText(R.string.security_binded);
                mVerifyTitle.setText(R.string.security_authenticator_app);
                mErrorCode = Result.BK_ERROR_CODE_NEED_PHONE_MAIL_VERIFY;
                mUnbindBtn.setText(getResources().getString(R.string.security_change_authenticator));
                break;
            }
        }
        Misc.initToolbar(this, toolbarTitleId, true);
        Misc.setToolbarTitle(this, "");

        // Set before the listener below is attached, so showing the stored state sends no request
        // from here.
        mSecondSwitch.setChecked(isOpen);
        // toolbarTitleId is reassigned in the switch, so it is not effectively final; this copy
        // lets the anonymous listeners read it.
        final int finalToolbarTitleId = toolbarTitleId;
        mSecondSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning on starts without codes (null); if the server asks for them, postData
                // opens the code dialog.
                if(isChecked){
                    postData(null);
                }else{
                    // Turning off is only offered when the config reports all second verifications
                    // open; otherwise a tip naming this method is shown and the switch is forced
                    // back on.
                    if(Config.getInstance().isSecondVerifyAllOpen()){

                        BKDialogManager.showBKDialog(SmsEmailGAVerifyActivity.this
                                , "", getResources().getString(R.string.public_security_change_hint),
                                new String[]{getResources().getString(R.string.public_sure),getResources().getString(R.string.public_cancel)},
                                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Sends the disable request only when the method is
                                        // currently on; if isOpen is already false nothing is
                                        // posted.
                                        if(isOpen){
                                            postData(null);
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The user declined, so the switch is set back on to match
                                        // the unchanged state.
                                        mSecondSwitch.setChecked(true);
                                    }
                                }},R.color.blue,
                                Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1,false);

                    }else{
                        SecurityVerifyDialog dialog = new SecurityVerifyDialog(SmsEmailGAVerifyActivity.this,String.format(getResources().getString(R.string.security_tip), getResources().getString(finalToolbarTitleId)));
                        dialog.show();
                        // Disabling is refused in this branch, so the switch goes straight back
                        // on.
                        mSecondSwitch.setChecked(true);
                    }
                }
            }
        });

        // Each type has its own follow-up: SMS runs checks and a confirmation first, email and
        // authenticator open their change screens directly.
        mUnbindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mVerifyType){
                    case SMS:
                    {
                        // Unbinding the phone needs an account password; without one the user is
                        // sent to set it and the unbind stops here.
                        if(!Config.getInstance().getUserPasswordSet()){
                            BKWhiteDialogManager.showBKDialog(SmsEmailGAVerifyActivity.this
                                    , "", getResources().getString(R.string.message_please_set_password),
                                    new String[]{getResources().getString(R.string.public_tip_go_now)},
                                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SetAccountPasswordActivity.startActivity(SmsEmailGAVerifyActivity.this);
                                            dialog.dismiss();
                                        }
                                    }});
                            return;
                        }
                        // Also requires the config's email/authenticator flag to be on; if not,
                        // the same tip dialog as the switch is shown and nothing else happens.
                        if(!Config.getInstance().isEmailGAOpen()){
                            SecurityVerifyDialog dialog = new SecurityVerifyDialog(SmsEmailGAVerifyActivity.this,String.format(getResources().getString(R.string.security_tip), getResources().getString(finalToolbarTitleId)));
                            dialog.show();
                            return;
                        }
                        BKDialogManager.showBKDialog(SmsEmailGAVerifyActivity.this
                                , "", getResources().getString(R.string.public_security_change_hint),
                                new String[]{getResources().getString(R.string.public_sure),getResources().getString(R.string.public_cancel)},
                                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Hands the current phone and area code to the unbind
                                        // screen and closes this one, so it is rebuilt with fresh
                                        // profile data if opened again.
                                        UnBindPhoneActivity.startActivity(SmsEmailGAVerifyActivity.this,mPhoneNum,mAreaCode);
                                        dialog.dismiss();
                                        finish();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }},R.color.blue,
                                Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1,false);
                        break;
                    }
                    case EMAIL:
                    {
                        // Opens the email screen with the current address and the flag set to
                        // true.
                        EmailActivity.startActivity(SmsEmailGAVerifyActivity.this,mEmail,true);
                        break;
                    }
                    case GA:
                    {
                        // Starts the authenticator setup flow at its first step with argument 0.
                        GoogleVerifyStepOneActivity.startActivity(SmsEmailGAVerifyActivity.this,0);
                        break;
                    }


                }
            }
        });
    }

    /**
     * Maps the type to the name sent with the enable and disable tasks, e.g. EMAIL gives "email";
     * "" for an unknown type.
     */
    private String getVerifySwitchType() {
        switch (mVerifyType){
            case SMS:
            {
                return "phone";
            }
            case EMAIL:
            {
                return "email";
            }
            case GA:
            {
                return "google";
            }
        }
        return "";
    }


    /**
     * verifyDao is null on the first attempt and holds the entered codes on a retry from the
     * dialog. The task is chosen from isOpen, not from the switch: isOpen false sends the enable
     * task, true the disable task.
     */
    private void postData(VerifyDao verifyDao) {

        if(!isOpen){
            Enable2FATask.execute(getVerifySwitchType(), verifyDao, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int code, String message, ResultDao resultDao) {
                    // A two-factor code means the server wants codes first; its error data is
                    // parsed into a TFADao that tells the dialog what to ask for. When resultDao
                    // is null no dialog opens.
                    if(Result.isTFACode(code)){
                        TFADao tfaDao = null;
                        if(resultDao != null){
                            tfaDao = TFADao.getTFADaoFromJson(resultDao.getErrorDataJson());
                            //弹窗 输入验证码
                            mVerifyCodeDialog = new VerifyCodeDialog1.Builder()
                                    .setContext(SmsEmailGAVerifyActivity.this)
                                    .setCallback(SmsEmailGAVerifyActivity.this)
                                    .setTFADao(tfaDao)
                                    .setLoginScope(true)
                                    .build();
                            mVerifyCodeDialog.show();
                        }
                    }else{
                        // On failure the switch returns to isOpen and the server message is shown,
                        // so the screen matches the unchanged state.
                        if(Result.isFail(code)){
                            //还原
                            mSecondSwitch.setChecked(isOpen);
                            Misc.showToast(SmsEmailGAVerifyActivity.this, message);
                        }else{
                            Misc.showToast(SmsEmailGAVerifyActivity.this, R.string.msg_success);
                            // Example: SMS was off (isOpen false), enable succeeds, isOpen becomes
                            // true and saveIsSecondSmsVerifyOpen(true) stores it. An empty type
                            // flips isOpen but saves nothing.
                            isOpen = !isOpen;
                            switch (mVerifyType){
                                case SMS:
                                {
                                    Config.getInstance().saveIsSecondSmsVerifyOpen(isOpen);
                                    break;
                                }
                                case EMAIL:
                                {
                                    Config.getInstance().saveIsSecondEmailVerifyOpen(isOpen);
                                    break;
                                }
                                case GA:
                                {
                                    Config.getInstance().saveIsSecondGoogleVerifyOpen(isOpen);
                                    break;
                                }
                            }
                            // The dialog exists only if a code round happened; when the first
                            // request succeeds directly there is nothing to dismiss.
                            if(mVerifyCodeDialog != null){
                                mVerifyCodeDialog.dismiss();
                            }
                        }
                    }
                }
            }, this);
        }else{
            //修改二次验证状态
            Disable2FATask.execute(getVerifySwitchType(), verifyDao, new OnTaskFinishedListener<ResultDao>() {
                @Override
                public void onTaskFinished(int code, String message, ResultDao resultDao) {
                    // Same handling as the enable branch: ask for codes, revert on failure, or
                    // flip, save and close the dialog on success.
                    if(Result.isTFACode(code)){
                        TFADao tfaDao = null;
                        if(resultDao != null){
                            tfaDao = TFADao.getTFADaoFromJson(resultDao.getErrorDataJson());
                            //弹窗 输入验证码
                            mVerifyCodeDialog = new VerifyCodeDialog1.Builder()
                                    .setContext(SmsEmailGAVerifyActivity.this)
                                    .setCallback(SmsEmailGAVerifyActivity.this)
                                    .setTFADao(tfaDao)
                                    .setLoginScope(true)
                                    .build();
                            mVerifyCodeDialog.show();
                        }
                    }else{
                        if(Result.isFail(code)){
                            //还原
                            mSecondSwitch.setChecked(isOpen);
                            Misc.showToast(SmsEmailGAVerifyActivity.this, message);
                        }else{
                            Misc.showToast(SmsEmailGAVerifyActivity.this, R.string.msg_success);
                            // Example: GA was on (isOpen true), disable succeeds, isOpen becomes
                            // false and saveIsSecondGoogleVerifyOpen(false) stores it.
                            isOpen = !isOpen;
                            switch (mVerifyType){
                                case SMS:
                                {
                                    Config.getInstance().saveIsSecondSmsVerifyOpen(isOpen);
                                    break;
                                }
                                case EMAIL:
                                {
                                    Config.getInstance().saveIsSecondEmailVerifyOpen(isOpen);
                                    break;
                                }
                                case GA:
                                {
                                    Config.getInstance().saveIsSecondGoogleVerifyOpen(isOpen);
                                    break;
                                }
                            }
                            if(mVerifyCodeDialog != null){
                                mVerifyCodeDialog.dismiss();
                            }
                        }
                    }
                }
            }, this);
        }
    }

    /**
     * Result code 0 (cancel) puts the switch back to isOpen; -1 resends the same enable or disable
     * with the entered VerifyDao; any other code and a null result do nothing.
     */
    @Override
    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
        if(resultDao != null){
            if(resultDao.getResultCode() == 0){  //取消
                mSecondSwitch.setChecked(isOpen);
            }
            if(-1 == resultDao.getResultCode()){
                postData(resultDao.getVerifyDao());
            }
        }
    }
}
