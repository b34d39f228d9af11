/*
 * Confirms a login that was started by scanning a QR code. The scanned token arrives as an intent
 * extra, the server is asked for the pending session's location, IP, device and notice, and the
 * confirm button submits the token for approval. Approval first needs a security password to be
 * set. It then needs either a fingerprint signature or a typed security password, obtained through
 * BkChecker, and both routes end in handleResponse, which sends the token with the credential and
 * a VerifyDao. The result code picks the next step, and a two-factor dialog can feed codes back
 * through onVerifyCodeCallback, which resends using the credential recorded in mSignature or
 * mSecurityPassword.
 */
package com.ralrinia.app.main.assets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.main.my.SetupSecurityPasswordActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetQrInfoTask;
import com.ralrinia.app.protocol.btckan.VerifyQrTokenTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.Misc;

import java.security.Signature;

public class ScanConfirmLoginActivity extends BaseActivity implements VerifyCodeDialog1.OnVerifyCodeCallback {

    /**
     * Intent extra key under which startActivity stores the scanned token and onCreate reads it
     * back.
     */
    public final static String QR_TOKEN = "qr_token";

    private Toolbar mToolbar;
    private TextView mTvLocation;
    private TextView mTvIp;
    private TextView mTvDevice;
    private TextView mConfirm;
    private TextView mCancel;
    private ViewGroup mRlNotice;
    private TextView mTvNotice;

    private String mQrToken;// <= scan qr code result

    public static void startActivity(Context context, String token) {
        Intent intent = new Intent(context, ScanConfirmLoginActivity.class);
        intent.putExtra(QR_TOKEN, token);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_confirm_login);

        //find view
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mTvIp = (TextView) findViewById(R.id.tv_ip);
        mTvDevice = (TextView) findViewById(R.id.tv_device);
        mConfirm = (TextView) findViewById(R.id.confirm);
        mCancel = (TextView) findViewById(R.id.cancel);
        mRlNotice = (ViewGroup) findViewById(R.id.rl_notice);
        mTvNotice = (TextView) findViewById(R.id.tv_notice);

        Misc.initToolbar(this, R.string.confirm_login,true);
        Misc.setToolbarTitle(this, "");

        // An empty or missing token leaves nothing to confirm, so the screen is closed; finish()
        // only schedules the close, so the lines after it still run.
        mQrToken = getIntent().getStringExtra(QR_TOKEN);
        if (Misc.isEmptyOrNull(mQrToken)) {
            finish();
        }

        // The info request is sent before the click listeners are attached, and the text fields
        // keep their layout defaults until the response arrives.
        getQrInfo();
        initView();
    }

    private void initView() {
        mConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Without a security password there is nothing to check the approval against, so
                // the user is sent to set one up and must tap confirm again afterwards.
                if(!Config.getInstance().getSecurityPasswordSetted()){
                    SetupSecurityPasswordActivity.startActivity(ScanConfirmLoginActivity.this);
                    return;
                }

                postData();
            }
        });

        mCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
    }
    /**
     * get qr code info
     */
    private void getQrInfo() {
        // A failed request only shows the server message, and a successful one with no data leaves
        // the screen unchanged; the confirm button stays usable either way.
        GetQrInfoTask.execute(mQrToken, new OnTaskFinishedListener<GetQrInfoTask.GetQrInfoDao>() {
            @Override
            public void onTaskFinished(int code, String msg, GetQrInfoTask.GetQrInfoDao data) {
                if (Result.isFail(code)) {
                    Misc.showToast(ScanConfirmLoginActivity.this, msg);
                    return;
                }

                if (data == null) {
                    return;
                }

                refreshView(data);
            }
        }, this);
    }


    /**
     * The notice row is hidden when the server sends no notice text, so null and an empty string
     * both collapse it.
     */
    private void refreshView(GetQrInfoTask.GetQrInfoDao data) {

        if (Misc.isEmptyOrNull(data.getNotice())) {
            mRlNotice.setVisibility(View.GONE);
        } else {
            mRlNotice.setVisibility(View.VISIBLE);
            mTvNotice.setText(data.getNotice());
        }

        mTvLocation.setText(data.getLocation());
        mTvIp.setText(data.getIp());
        mTvDevice.setText(data.getDeviceName());
    }


    private void postData() {

        // The callback is registered before verifyWithActivity starts the check; onFailed is
        // empty, so a failed check leaves the screen as it was.
        BkChecker.getInstance(this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
            @Override
            public void onFailed(int code, String msg) {
            }

            @Override
            public void onUsePassword() {
                // Clears any signature from an earlier fingerprint attempt so that
                // onActivityResult submits the password alone.
                mSignature = null;
                // The typed password comes back in onActivityResult under
                // GET_SECURITY_PASSWORD_REQUEST.
                SecurityPasswordDialog.startActivityForResult(ScanConfirmLoginActivity.this, GET_SECURITY_PASSWORD_REQUEST, R.string.security_password_dialog_title);
            }

            @Override
            public void onFingerSucceeded(Signature signature) {
                // Keeps the signature and drops any password, so a later two-factor retry in
                // onVerifyCodeCallback knows the fingerprint route was used.
                mSignature = signature;
                mSecurityPassword = null;
                // The first submission carries an empty VerifyDao; codes are only added after the
                // server asks for them with a two-factor result.
                handleResponse(null, mSignature, new VerifyDao(0, null, null, null));
            }

        }).verifyWithActivity();
    }

    /**
     * Sends the QR token with whichever credential is set, where one of secPsw or signature is
     * normally null and verifyDao holds any two-factor codes. The result branches below are tested
     * in order and the first match decides.
     */
    private void handleResponse(String secPsw, Signature signature, VerifyDao verifyDao) {
        VerifyQrTokenTask.execute(secPsw, signature, verifyDao,
                new VerifyQrTokenTask.QrTokenPostDao(mQrToken),
                new OnTaskFinishedListener<ResultDao>() {
                    @Override
                    public void onTaskFinished(int code, String msg, ResultDao data) {

                        if (Result.isSuccess(code) && data != null) {

                            // On a retry from the two-factor dialog that dialog is still open, so
                            // it is closed before the screen finishes.
                            if (mVerifyCodeDialog != null) {
                                mVerifyCodeDialog.dismiss();
                            }
                            finish();
                        } else if (Result.isVerificationNotEnough(code)) {
                            // Created once and then reused, so repeated responses never stack
                            // several copies of the dialog.
                            if (securityVerifyDialog == null) {
                                securityVerifyDialog = new SecurityVerifyDialog(ScanConfirmLoginActivity.this, getResources().getString(R.string.tip_verification_not_enough));
                            }
                            if (!securityVerifyDialog.isShowing()) {
                                securityVerifyDialog.show();
                            }
                        } else if (Result.isNeedKYCVerify(code)) {
                            showKycDialog(code);
                        } else if (Result.isVerifyCodeError(code)) {
                            // Only a toast is shown, and any open two-factor dialog stays up so
                            // the user can enter the code again.
                            Misc.showToast(ScanConfirmLoginActivity.this, msg);
                        } else if (Result.isUserVerifyFail(code)){

                            Misc.showLoginPromptDialog(ScanConfirmLoginActivity.this);

                        } else if (Result.isNeedBindPhone(code)) {
                            Misc.showToast(ScanConfirmLoginActivity.this, msg);
                            BindPhoneActivity.startActivityForResultFromActivity(ScanConfirmLoginActivity.this, BIND_PHONE_REQUEST);

                        } else if (Result.isTFACode(code)){
                            // The error data JSON describes which second factors the server
                            // requires; the dialog built from it reports back through
                            // onVerifyCodeCallback, and each such response replaces the stored
                            // dialog.
                            if(data != null) {
                                TFADao tfaDao = TFADao.getTFADaoFromJson(data.getErrorDataJson());
                                mVerifyCodeDialog = new VerifyCodeDialog1.Builder()
                                        .setContext(ScanConfirmLoginActivity.this)
                                        .setCallback(ScanConfirmLoginActivity.this)
                                        .setTFADao(tfaDao)
                                        .setLoginScope(true)
                                        .build();

                                mVerifyCodeDialog.show();
                            }
                        } else if (Result.isNeedBindEmail(code)) {
                            Misc.showToast(ScanConfirmLoginActivity.this, msg);
                            EmailActivity.startActivity(ScanConfirmLoginActivity.this, "",false);
                        } else if (Result.isLargeTransferNeedBindEmail(code)) {
                            // Both buttons of the email dialog close this screen; the dialog is
                            // kept in a field so onDestroy can dismiss it.
                            mVerifyEmailDialog = Misc.showVerifyEmailDialog(ScanConfirmLoginActivity.this, msg,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                        } else {
                            // Any other code ends the flow with the server message.
                            Misc.showToast(ScanConfirmLoginActivity.this, msg);
                            finish();
                        }
                    }
                },this);
    }
    /**
     * For example, code BK_ERROR_CODE_NEED_KYC_CODE_ERROR shows the identification prompt and any
     * other KYC code shows the video prompt; the first button opens KYC and the second only
     * dismisses.
     */
    private void showKycDialog(int code) {

        String title = getResources().getString(R.string.public_tips);
        String content = code == Result.BK_ERROR_CODE_NEED_KYC_CODE_ERROR ? getResources().getString(R.string.kyc_need_identification) : getResources().getString(R.string.kyc_needed_video_tip);
        String[] btnTitles = new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)};

        DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[]{
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Misc.gotoKyc(ScanConfirmLoginActivity.this);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        };

        // Button text colour follows the theme: white in the dark theme, color_BB1 otherwise.
        BKDialogManager.showBKDialog(this,title,content,btnTitles,listeners,R.color.blue, Config.getInstance().getThemePreference()== AppTheme.DARK ? R.color.white :R.color.color_BB1);

    }

    /**
     * Request codes for screens started for a result; onActivityResult matches
     * GET_SECURITY_PASSWORD_REQUEST.
     */
    static final int BIND_PHONE_REQUEST = 1;
    static final int GET_SECURITY_PASSWORD_REQUEST = 3;

    /**
     * Held so that a successful retry can dismiss it.
     */
    private VerifyCodeDialog1 mVerifyCodeDialog;
    private Dialog mVerifyEmailDialog;
    /**
     * mSignature and mSecurityPassword record which credential the last submission used; each
     * route clears the other's field, and onVerifyCodeCallback reads both to resend.
     */
    private Signature mSignature;
    private String mSecurityPassword;
    private SecurityVerifyDialog securityVerifyDialog;

    @Override
    public void onVerifyCodeCallback(VerifyCodeDialog1.ResultDao resultDao) {
        // A null or non-OK result means the dialog closed without codes, so nothing is sent.
        if (resultDao == null) {
            return;
        }

        if (RESULT_OK != resultDao.getResultCode()) {
            return;
        }

        // When a password is stored, or no signature exists, the request is resent at once with
        // the stored values. Only when a signature exists and no password is stored is a new
        // fingerprint check run, and the fresh signature replaces the stored one.
        if (!Misc.isEmptyOrNull(mSecurityPassword) || mSignature == null) {
            handleResponse(mSecurityPassword, mSignature, resultDao.getVerifyDao());
        } else {

            // onUsePassword and onFailed do nothing here, so this retry only continues through a
            // successful fingerprint check.
            BkChecker.getInstance(this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                @Override
                public void onFailed(int code, String msg) {
                }

                @Override
                public void onUsePassword() {
                }

                @Override
                public void onFingerSucceeded(Signature signature) {
                    mSignature = signature;
                    mSecurityPassword = null;

                    handleResponse(null, mSignature, resultDao.getVerifyDao());
                }

            }).verifyWithActivity(false);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful security-password result that carries an intent is handled. The
        // password is read from the "password" extra and sent with an empty VerifyDao, and
        // mSignature is null here because it was cleared when this route began.
        if(requestCode == GET_SECURITY_PASSWORD_REQUEST && resultCode == RESULT_OK  && data != null){
            mSecurityPassword = data.getStringExtra("password");
            handleResponse(mSecurityPassword, mSignature, new VerifyDao(0, null, null, null));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving the activity's window.
        if (mVerifyEmailDialog != null && mVerifyEmailDialog.isShowing()) {
            mVerifyEmailDialog.dismiss();
        }
    }
}
