/*
 * Lets the user set a new security password by typing it twice and sending it with
 * ResetSecurityPasswordTask. onModifyClick checks the input and calls postData without proof.
 * postData then sends the server reply to a phone-binding screen, a verification-not-enough
 * dialog, a second-factor dialog or a result toast. The second-factor dialog answers through
 * onVerifyCodeCallback, which calls postData again with its VerifyDao. On success the screen
 * closes, first offering identity verification when the KYC level in Config is zero or below.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.ClearableEditText;
import com.ralrinia.app.customview.IEditTextChangeListener;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.ResetSecurityPasswordTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;

public class ForgotSecurityPasswordActivity extends BaseActivity implements IEditTextChangeListener, View.OnFocusChangeListener, VerifyCodeDialog1.OnVerifyCodeCallback {

    private ClearableEditText mNewPwdEdit,mAgainPwdEdit;
    private TextView submit;
    /**
     * Copies of both fields taken in onModifyClick for the match check; postData reads the new
     * password from the field again.
     */
    private String mNewPwd,mNewPwdAgain;
    private View line2,line3;
    /**
     * Created on the first verification-not-enough reply and reused after that.
     */
    private SecurityVerifyDialog mSecurityVerifyDialog;
    /**
     * Latest second-factor dialog; replaced on each such reply and dismissed on success.
     */
    private VerifyCodeDialog1 mVerifyCodeDialog;
    /**
     * Request code passed when BindPhoneActivity is started for a result.
     */
    final static int BIND_PHONE_REQUEST = 1;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        Misc.setActivitySecure(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_security_password);
        // Opens with the keyboard hidden and resizes the window content when the keyboard appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mNewPwdEdit = (ClearableEditText)findViewById(R.id.new_pwd_edit);
        mAgainPwdEdit = (ClearableEditText)findViewById(R.id.again_pwd_edit);
        submit = (TextView) findViewById(R.id.submit);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);

        Misc.initToolbar(this, "", true);
        Misc.setToolbarTitle(this, "");
        initWidget();
        submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                onModifyClick(view);
            }
        });
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ForgotSecurityPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume(){
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.FORGOT_SECURITY_PASSWORD, getClass().getSimpleName());
    }

    private void initWidget(){
        // Both fields share the same listeners; onFocusChange tells them apart by view id.
        mNewPwdEdit.setOnFocusChangeListener(this);
        mAgainPwdEdit.setOnFocusChangeListener(this);
        mNewPwdEdit.setIEditTextChangeListener(this);
        mAgainPwdEdit.setIEditTextChangeListener(this);
    }

    public void onModifyClick(View view) {
        mNewPwd = mNewPwdEdit.getText().toString();
        mNewPwdAgain = mAgainPwdEdit.getText().toString();

        // Misc.checkInputPassword decides whether the new password is acceptable; only then are
        // the two entries compared, and a mismatch shows a toast without sending anything.
        if(Misc.checkInputPassword(mNewPwd,this)){
            if(mNewPwd.equals(mNewPwdAgain)){
                // The first attempt carries no verification proof.
                postData(null);
            }else{
                Misc.showToast(this, getString(R.string.msg_two_password_not_match));
                return;
            }
        }else{
            return;
        }
    }

    public void postData(VerifyDao verifyDao){

        ResetSecurityPasswordTask.execute(verifyDao,mNewPwdEdit.getText().toString(), new OnTaskFinishedListener<ResultDao>() {

            @Override
            public void onTaskFinished(int resultCode, String result, ResultDao obj) {

                // Phone-binding and verification-not-enough replies are handled first and return,
                // so these codes never reach the second-factor or failure branches.
                if(Result.isNeedBindPhone(resultCode)){
                    BindPhoneActivity.startActivityForResultFromActivity(ForgotSecurityPasswordActivity.this, BIND_PHONE_REQUEST);
                    return;
                }
                if (Result.isVerificationNotEnough(resultCode)) {
                    if (mSecurityVerifyDialog == null) {
                        mSecurityVerifyDialog = new SecurityVerifyDialog(ForgotSecurityPasswordActivity.this, getResources().getString(R.string.tip_verification_not_enough), false);
                    }

                    // Stops a repeated reply from showing the dialog again while it is already
                    // open.
                    if (!mSecurityVerifyDialog.isShowing() ) {
                        mSecurityVerifyDialog.show();
                    }

                    return;
                }

                // The dialog is built from the error data with this activity as callback; with no
                // result data the attempt ends quietly.
                if (Result.isTFACode(resultCode)) {
                    if (obj != null) {
                        TFADao tfaDao = TFADao.getTFADaoFromJson(obj.getErrorDataJson());
                        mVerifyCodeDialog = new VerifyCodeDialog1.Builder()
                                .setContext(ForgotSecurityPasswordActivity.this)
                                .setCallback(ForgotSecurityPasswordActivity.this)
                                .setTFADao(tfaDao)
                                .setLoginScope(true)
                                .build();
                        mVerifyCodeDialog.show();
                    }
                    return;
                } else if(Result.isVerifyCodeError(resultCode)){
                    Misc.showToast(ForgotSecurityPasswordActivity.this,result);
                } else if (Result.isFail(resultCode)) {
                    Misc.showFailToast(ForgotSecurityPasswordActivity.this, R.string.msg_set_security_question_error,result);
                    return;
                } else {
                    // Closes the dialog that supplied the proof when the success came after a
                    // second-factor step.
                    if (mVerifyCodeDialog != null) {
                        mVerifyCodeDialog.dismiss();
                    }
                    Misc.showToast(ForgotSecurityPasswordActivity.this, R.string.msg_success);
                    Config.getInstance().saveSecurityPasswordSetted(true);
                    // A KYC level of zero or below brings up a prompt; either button closes it and
                    // finishes the activity, and the first opens the KYC flow before that.
                    if(Config.getInstance().getKycLevel() <= 0) {
                        BKDialogManager.showBKDialog(ForgotSecurityPasswordActivity.this, getResources().getString(R.string.kyc_vefiry_kyc),
                                getResources().getString(R.string.public_tip_kyc_needed), new String[]{getResources().getString( R.string.kyc_go_verify), getResources().getString(R.string.security_password_skip_now)},
                                new DialogInterface.OnClickListener[]{ new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Misc.gotoKyc(ForgotSecurityPasswordActivity.this);
                                        dialog.dismiss();
                                        finish();
                                    }
                                }, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }}, R.color.blue, Misc.getThemeResource(ForgotSecurityPasswordActivity.this,R.attr.text_normal));
                    } else {
                        finish();
                    }

                }
            }
        });

    }

    @Override
    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
        // Only RESULT_OK sends again, using the dialog's proof; a null or any other result changes
        // nothing.
        if (resultDao == null) {
            return;
        }
        if (Activity.RESULT_OK == resultDao.getResultCode()) {
            postData(resultDao.getVerifyDao());
        }
    }

    @Override
    public void textChange(boolean isnull) {
        // The isnull argument is ignored; submit looks active only when both password fields are
        // non-empty, and only its background changes.
        if(!Misc.isEmptyOrNull(mNewPwdEdit.getText().toString())&&!Misc.isEmptyOrNull(mAgainPwdEdit.getText().toString())){
            submit.setBackgroundResource(R.drawable.shape_btn_clickable);
        }else{
            submit.setBackgroundResource(Misc.getThemeResource(this,R.attr.shape_btn_unclick));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Maps the focused field to its underline: the new password to line2 and the confirmation
        // to line3; any other view has no line and is ignored.
        int id = v.getId();
        View line = null;
        switch (id){
            case R.id.new_pwd_edit:
                line = line2;
                break;
            case R.id.again_pwd_edit:
                line = line3;
                break;
            default:break;
        }

        if (line == null) {
            return;
        }
        // A focused underline turns blue; an unfocused one takes the theme divider colour.
        if (hasFocus) {
            line.setBackgroundColor(getResources().getColor(R.color.blue));
        } else {
            line.setBackgroundColor(getResources().getColor(Misc.getThemeResource(this,R.attr.divider_up)));
        }
    }
}
