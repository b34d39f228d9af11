/*
 * Lets the user turn the withdrawal address whitelist on or off on the server, with Config holding
 * the local copy of the flag. Turning it on calls SetWhiteListEnableTask directly. Turning it off
 * first asks for a fingerprint signature or a security password. That credential is kept in
 * mSignature or mSecurityPassword and passed to setWhiteListDisable. If the server asks for a
 * second-factor code, VerifyCodeDialog1 collects it and onVerifyCodeCallback sends the disable
 * request again with the same credential plus the VerifyDao. When a request fails or is cancelled,
 * the switch is set back to match the server state.
 */
package com.ralrinia.app.main.assets;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.dialog.SecurityPasswordDialog;
import com.ralrinia.app.dialog.SecurityVerifyDialog;
import com.ralrinia.app.dialog.VerifyCodeDialog1;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.main.my.EmailActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SetWhiteListDisableTask;
import com.ralrinia.app.protocol.btckan.SetWhiteListEnableTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TFADao;
import com.ralrinia.app.protocol.btckan.common.dao.VerifyDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;

public class WithdrawalAddressSettingActivity extends BaseActivity implements VerifyCodeDialog1.OnVerifyCodeCallback {

    /**
     * Request codes that tell apart the activities started for a result; GET_PASSWORD is the one
     * handled in onActivityResult.
     */
    static final int BIND_PHONE_REQUEST = 1;
    static final int GET_PASSWORD = 2;

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WithdrawalAddressSettingActivity.class);
        context.startActivity(intent);
    }

    private TextView mTitle;
    private SwitchButton mWhitelistButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_address_setting);
        Misc.initToolbar(this, R.string.public_wallet_address_setting, true, true);
        initView();
    }

    /**
     * The credential from the first verification step, kept so the second-factor retry can resend
     * it; each verification path clears the other field, so at most one of the two is non-null.
     */
    private String mSecurityPassword;
    private Signature mSignature;
    /**
     * Kept as a field so a successful disable can dismiss the second-factor dialog.
     */
    private VerifyCodeDialog1 mVerifyCodeDialog;
    /**
     * Created on first use and reused, so repeated "verification not enough" answers do not stack
     * dialogs.
     */
    private SecurityVerifyDialog securityVerifyDialog;

    private void initView() {
        mTitle = findViewById(R.id.title);
        mWhitelistButton = findViewById(R.id.whitelist_switch);
        mTitle.setTextSize(18);

        // The initial state is set before the listener is attached, so restoring the saved flag
        // does not start a server request.
        mWhitelistButton.setChecked(Config.getInstance().getWhiteListEnable());
        mWhitelistButton.setMinClickDelayTime(500);
        mWhitelistButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(final SwitchButton button, final boolean isChecked) {
                // When this check returns false, the toggle is undone by flipping the switch back
                // and showing a toast, and no request is sent.
                if (!Misc.setupSecurityPasswordIfNotSet(WithdrawalAddressSettingActivity.this, false)) {
                    mWhitelistButton.setChecked(!isChecked);
                    Misc.showToast(WithdrawalAddressSettingActivity.this, R.string.msg_must_set_security_password, Toast.LENGTH_SHORT);
                    return;
                }
                // Only disabling needs the extra biometric or password verification below.
                if (isChecked) { //开启白名单
                    setWhiteListEnable(isChecked);
                } else {
                    BkChecker.getInstance(WithdrawalAddressSettingActivity.this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                        @Override
                        public void onFingerSucceeded(Signature signature) {
                            // Fingerprint path: the signature replaces the password, and the first
                            // attempt carries no VerifyDao.
                            mSignature = signature;
                            mSecurityPassword = null;
                            setWhiteListDisable(mSecurityPassword, mSignature, null);
                        }

                        @Override
                        public void onUsePassword() {
                            mSignature = null;
                            // Password path: the password comes back in onActivityResult under
                            // GET_PASSWORD, where the disable request is sent.
                            SecurityPasswordDialog.startActivityForResult(WithdrawalAddressSettingActivity.this, GET_PASSWORD, R.string.security_password_dialog_title);
                        }

                        @Override
                        public void onFailed(int errorCode, String errMsg) {
                            // Verification failed, so the switch returns to its state before the
                            // toggle, which is on.
                            mWhitelistButton.setChecked(!isChecked);

                        }
                    }).verifyWithActivity();
                }
            }
        });
    }


    /**
     * This is only called with isChecked true, so on failure setChecked(!isChecked) turns the
     * switch back off. Config is updated only after the server confirms success.
     */
    private void setWhiteListEnable(final boolean isChecked) {
        SetWhiteListEnableTask.execute(new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String msg, ResultDao daoResult) {
                if (!Result.isSuccess(result)) {
                    if (!Misc.isEmptyOrNull(msg)) {
                        Misc.showToast(WithdrawalAddressSettingActivity.this, msg);
                    }
                    mWhitelistButton.setChecked(!isChecked);
                } else {
                    Config.getInstance().saveWhiteListEnable(true);
                }
            }
        }, WithdrawalAddressSettingActivity.this);
    }

    /**
     * verifyDao is null on the first attempt and holds the second-factor result when
     * onVerifyCodeCallback retries.
     */
    public void setWhiteListDisable(String password, Signature signature, VerifyDao verifyDao) {
        SetWhiteListDisableTask.execute(password, signature, verifyDao, new SetWhiteListDisableTask.PostDao("10005"), new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int result, String msg, final ResultDao daoResult) {
                // On success, closes the second-factor dialog if one was shown, saves the flag as
                // false and forces the switch off.
                if (Result.isSuccess(result)) {
                    if (mVerifyCodeDialog != null) {
                        mVerifyCodeDialog.dismiss();
                    }
                    Config.getInstance().saveWhiteListEnable(false);
                    mWhitelistButton.setChecked(false);
                    Misc.showToast(WithdrawalAddressSettingActivity.this, msg);
                } else {
                    if (Result.isVerificationNotEnough(result)) {
                        if (null == securityVerifyDialog) {
                            securityVerifyDialog = new SecurityVerifyDialog(WithdrawalAddressSettingActivity.this, getResources().getString(R.string.tip_verification_not_enough));
                        }
                        if (!securityVerifyDialog.isShowing()) {
                            securityVerifyDialog.show();
                        }
                    } else if (Result.isNeedKYCVerify(result)) {
                        showKycDialog(result);
                    } else if (Result.isVerifyCodeError(result)) {
                        Misc.showToast(WithdrawalAddressSettingActivity.this, msg);
                    } else if (Result.isUserVerifyFail(result)) {
                        Misc.showLoginPromptDialog(WithdrawalAddressSettingActivity.this);
                    } else if (Result.isNeedBindPhone(result)) {
                        Misc.showToast(WithdrawalAddressSettingActivity.this, msg);
                        BindPhoneActivity.startActivityForResultFromActivity(WithdrawalAddressSettingActivity.this, BIND_PHONE_REQUEST);
                    } else if (Result.isTFACode(result)) {
                        // Without daoResult there is no data to build the second-factor dialog
                        // from; returning here also skips the setChecked(true) at the end of this
                        // branch.
                        if (daoResult == null) {
                            return;
                        }
                        TFADao tfaDao = TFADao.getTFADaoFromJson(daoResult.getErrorDataJson());
                        // A new dialog is built on each second-factor request; its callback is
                        // this activity, so the entered code arrives in onVerifyCodeCallback.
                        mVerifyCodeDialog = new VerifyCodeDialog1.Builder().setContext(WithdrawalAddressSettingActivity.this)
                                .setCallback(WithdrawalAddressSettingActivity.this)
                                .setTFADao(tfaDao)
                                .setLoginScope(true)
                                .build();
                        mVerifyCodeDialog.show();
                    } else if (Result.isNeedBindEmail(result)) {
                        Misc.showToast(WithdrawalAddressSettingActivity.this, msg);
                        EmailActivity.startActivity(WithdrawalAddressSettingActivity.this, "", false);
                    } else {
                        Misc.showToast(WithdrawalAddressSettingActivity.this, msg);
                    }
                    // Every failure branch that reaches this point turns the switch back on, since
                    // the disable did not take effect.
                    mWhitelistButton.setChecked(true);
                }
            }
        }, null);
    }

    private void showKycDialog(int result) {
        // The message is chosen by comparing result with BK_ERROR_CODE_NEED_KYC_CODE_ERROR; any
        // other KYC result gets the video tip. The confirm button opens KYC and the cancel button
        // only dismisses; both report the click to SensorsData.
        BKDialogManager.showBKDialog(this, getResources().getString(R.string.public_tips), result == Result.BK_ERROR_CODE_NEED_KYC_CODE_ERROR ? getResources().getString(R.string.kyc_need_identification) : getResources().getString(R.string.kyc_needed_video_tip),
                new String[]{getResources().getString(R.string.public_sure), getResources().getString(R.string.public_cancel)},
                new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Misc.gotoKyc(WithdrawalAddressSettingActivity.this);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GET_PASSWORD) {
            // The security password comes back in the "password" extra and is sent with whatever
            // signature the password path left, which is null.
            if (resultCode == RESULT_OK && data != null) {
                String password = data.getStringExtra("password");
                mSecurityPassword = password;
                setWhiteListDisable(mSecurityPassword, mSignature, null);
            } else if (resultCode == RESULT_CANCELED) {//like is canceled
                mWhitelistButton.setChecked(true);
            }
        }
    }

    @Override
    public void onVerifyCodeCallback(final VerifyCodeDialog1.ResultDao resultDao) {
        // Does nothing unless the second-factor dialog returned RESULT_OK.
        if (resultDao != null && Activity.RESULT_OK == resultDao.getResultCode()) {
            // If the first step used a fingerprint, a fresh signature is requested before
            // resending; if it fails or the user picks a password, nothing is sent and the switch
            // stays on, as the failure branch left it.
            if (Misc.isEmptyOrNull(mSecurityPassword) && mSignature != null) {
                BkChecker.getInstance(this).setActivityCheckCallback(new BkChecker.OnActivityCheckCallback() {
                    @Override
                    public void onFingerSucceeded(Signature signature) {
                        mSignature = signature;
                        mSecurityPassword = null;
                        setWhiteListDisable(mSecurityPassword, mSignature, resultDao.getVerifyDao());
                    }

                    @Override
                    public void onUsePassword() {

                    }

                    @Override
                    public void onFailed(int errorCode, String errMsg) {

                    }
                }).verifyWithActivity(false);
            } else {
                // Password path: resends the stored password together with the second-factor
                // verification data.
                setWhiteListDisable(mSecurityPassword, mSignature, resultDao.getVerifyDao());
            }
        }
    }

}
