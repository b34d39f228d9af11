/*
 * Collects a six-character security password typed into two fields and submits it through
 * SetSecurityPasswordTask, then branches on the returned error code. Depending on the code, the
 * user is sent to bind a phone, shown a verification-not-enough dialog, or shown a two-factor code
 * dialog. The dialog's callback stores a VerifyDao and calls postData again, so the same typed
 * password is resubmitted with verification attached. On success the flag is saved in Config, and
 * the screen either closes or first offers KYC when the stored KYC level is 0 or less.
 */
package com.ralrinia.app.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SetSecurityPasswordTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

public class SetupSecurityPasswordActivity extends BaseActivity implements VerifyCodeDialog1.OnVerifyCodeCallback {

    private Toolbar mToolbar;
    private EditText mLoginPassword;
    private EditText mSecurityPassword;
    private Button mSubmit;
    /**
     * Rebuilt for every two-factor response and dismissed on the success path.
     */
    private VerifyCodeDialog1 mVerifyCodeDialog;
    private String mMD5Code = "";
    /**
     * Null on the first submit. It is set by onVerifyCodeCallback and cleared whenever the verify
     * dialog is dismissed, so a later manual submit goes without verification.
     */
    private VerifyDao mVerifyDao;
    /**
     * Records the error code of the last two-factor response.
     */
    private int mErrorCode;
    /**
     * Request code passed when launching BindPhoneActivity.
     */
    static final int BIND_PHONE_REQUEST = 1;  // The request code
    private SecurityVerifyDialog mSecurityVerifyDialog;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SetupSecurityPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_security_password);
        mLoginPassword = (EditText) findViewById(R.id.login_password);
        mSecurityPassword = (EditText) findViewById(R.id.security_password);
        mSubmit = (Button) findViewById(R.id.submit);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar returned by Misc.initToolbar replaces the one just found by id.
        mToolbar = Misc.initToolbar(this, R.string.security_setup_security_password, true);
        Misc.setToolbarTitle(this, "");
        initView();
    }

    private void initView() {
        mLoginPassword.addTextChangedListener(textWatcher);
        mSecurityPassword.addTextChangedListener(textWatcher);

        mSubmit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onSubmitClick(v);
            }
        });
    }

    public void onSubmitClick(View view) {
        postData();
    }

    /**
     * The checks run in order and the first failure returns with a toast. Example: "12345"/"12345"
     * fails the length check; "123456"/"123457" passes length but fails the equality check.
     */
    public void postData() {
        String loginPassword = mLoginPassword.getText().toString();
        String securityPassword = mSecurityPassword.getText().toString();
        if (Misc.isEmptyOrNull(loginPassword) || Misc.isEmptyOrNull(securityPassword)) {
            Misc.showToast(SetupSecurityPasswordActivity.this, R.string.msg_security_password_can_not_empty);
            mLoginPassword.requestFocus();
            return;
        }

        // Only length is checked here, so any six characters pass, and both fields must be exactly
        // six.
        if (securityPassword.length() != 6 || loginPassword.length() != 6) {
            Misc.showToast(SetupSecurityPasswordActivity.this, R.string.msg_security_password_must_6_number);
            mSecurityPassword.requestFocus();
            return;
        }

        if (!securityPassword.equals(loginPassword)) {
            Misc.showToast(SetupSecurityPasswordActivity.this, R.string.password_not_same);
            mSecurityPassword.requestFocus();
            return;
        }

        // Runs asynchronously. mVerifyDao is whatever the last verify callback left, or null.
        SetSecurityPasswordTask.execute(securityPassword, mVerifyDao, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int errorCode, String errorMessage, ResultDao resultDao) {
                // Branches are tested in order and only the first matching one runs. Any code that
                // matches none of them is treated as success.
                if (Result.isNeedBindPhone(errorCode)) {
                    BindPhoneActivity.startActivityForResultFromActivity(SetupSecurityPasswordActivity.this, BIND_PHONE_REQUEST);
                } else if (Result.isVerificationNotEnough(errorCode)) {
                    // Created once and reused afterwards. It is shown only when not already
                    // visible, so repeated failures do not stack dialogs.
                    if (mSecurityVerifyDialog == null) {
                        mSecurityVerifyDialog = new SecurityVerifyDialog(SetupSecurityPasswordActivity.this, getResources().getString(R.string.tip_verification_not_enough), false);
                    }
                    if (!mSecurityVerifyDialog.isShowing()) {
                        mSecurityVerifyDialog.show();
                    }
                } else if (Result.isTFACode(errorCode)) {
                    // Two-factor details are parsed from the error JSON. With no resultDao,
                    // nothing is shown.
                    if (resultDao != null) {
                        mErrorCode = errorCode;
                        TFADao tfaDao = TFADao.getTFADaoFromJson(resultDao.getErrorDataJson());

                        mVerifyCodeDialog = new VerifyCodeDialog1.Builder()
                                .setContext(SetupSecurityPasswordActivity.this)
                                .setCallback(SetupSecurityPasswordActivity.this)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Dropping the verification on dismiss means a cancelled
                                        // dialog leaves no stale code for the next submit.
                                        mVerifyDao = null;
                                    }
                                })
                                .setTFADao(tfaDao)
                                .setLoginScope(true)
                                .build();

                        mVerifyCodeDialog.show();
                    }
                } else if (Result.isVerifyCodeError(errorCode)) {
                    Misc.showToast(SetupSecurityPasswordActivity.this, errorMessage);
                } else if (Result.isFail(errorCode)) {
                    Misc.showFailToast(SetupSecurityPasswordActivity.this, R.string.msg_set_security_question_error, errorMessage);
                } else {
                    // Success: closes any open verify dialog before reporting.
                    if (mVerifyCodeDialog != null) {
                        mVerifyCodeDialog.dismiss();
                    }
                    Misc.showToast(SetupSecurityPasswordActivity.this, R.string.msg_success);
                    Config.getInstance().saveSecurityPasswordSetted(true);
                    // With a KYC level above 0 the screen just closes. Otherwise both dialog
                    // buttons close it, and the first also opens KYC.
                    if (Config.getInstance().getKycLevel() > 0) {
                        finish();
                    } else {
                        BKDialogManager.showBKDialog(SetupSecurityPasswordActivity.this,
                                getResources().getString(R.string.kyc_vefiry_kyc),
                                getResources().getString(R.string.public_tip_kyc_needed),
                                new String[]{getResources().getString(R.string.kyc_go_verify), getResources().getString(R.string.security_password_skip_now)},
                                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Misc.gotoKyc(SetupSecurityPasswordActivity.this);
                                        dialog.dismiss();
                                        finish();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }}, R.color.blue, Misc.getThemeResource(SetupSecurityPasswordActivity.this, R.attr.text_normal));
                    }
                }
            }
        });
    }

    /**
     * Ignored unless the result is RESULT_OK. The SMS code is taken before the email code, and the
     * resubmit reuses the text still in both fields.
     */
    @Override
    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
        if (resultDao != null && Activity.RESULT_OK == resultDao.getResultCode()) {
            if (!Misc.isEmptyOrNull(resultDao.getSmsCode())) {
                mMD5Code = resultDao.getSmsCode();
            } else if (!Misc.isEmptyOrNull(resultDao.getEmailCode())) {
                mMD5Code = resultDao.getEmailCode();
            }

            mVerifyDao = resultDao.getVerifyDao();

            postData();
        }
    }

    /**
     * Attached to both fields. Submit is enabled only while both are non-empty; the length and
     * equality rules wait for postData.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String loginPassword = mLoginPassword.getText().toString();
            String securityPassword = mSecurityPassword.getText().toString();
            mSubmit.setEnabled(!Misc.isEmptyOrNull(loginPassword) && !Misc.isEmptyOrNull(securityPassword));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard tied to the security password field as the screen is destroyed.
        Misc.hideSoftInputKeyboard(this, mSecurityPassword);
    }
}
