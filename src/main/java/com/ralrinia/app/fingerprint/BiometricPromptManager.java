package com.ralrinia.app.fingerprint;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.dialog.ExSecurityPasswordDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.PostFingerKeyTask;
import com.ralrinia.app.protocol.btckan.SecurityPasswordConfirmTask;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeCurrencyPaymentMethod;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.security.Signature;
import java.util.List;

/**
 * The API can be used by applications to perform a BiometricPrompt.
 */
public class BiometricPromptManager {
    private static final String TAG = "BiometricPromptManager";
    private IBiometricPromptImpl mImpl;
    private Activity mActivity;
    private String mPublicKey = "";
    private ExSecurityPasswordDialog exSecurityPasswordDialog;
    private boolean apiHardWareSupport;  //硬件是否支持系统Api否


    /**
     * Picks the implementation by SDK level. Because isAboveApi23 always returns true, mImpl is
     * always set. The key string and the hardware flag are read from the chosen implementation
     * once, here.
     */
    public BiometricPromptManager(Activity activity, boolean needKey, boolean purposeSign) {
        mActivity = activity;
        if (isAboveApi28()) {
            BiometricPromptApi28 mBiometricPromptApi28 = new BiometricPromptApi28(mActivity, needKey, purposeSign);
            this.mImpl = mBiometricPromptApi28;
            mPublicKey = mBiometricPromptApi28.getToBeSignedMessage();
            apiHardWareSupport = mBiometricPromptApi28.isHardWareSupport();
        } else if (isAboveApi23()) {
            BiometricPromptApi23 mBiometricPromptApi23 = new BiometricPromptApi23(mActivity, needKey, purposeSign);
            this.mImpl = mBiometricPromptApi23;
            mPublicKey = mBiometricPromptApi23.getToBeSignedMessage();
            apiHardWareSupport = mBiometricPromptApi23.isHardWareSupport();
        }
    }

    /**
     * 已保存的公钥摘要是否与当前公钥的摘要一致
     */
    public boolean isFingerUnchanged() {
        // True when the stored digest equals the MD5 of the current key string, so the key last
        // accepted by the server is still the one held here. The stored value is written only by
        // postPublicToServer.
        return Config.getInstance().getFingerPrintPublic().equals(Misc.md5(mPublicKey));
    }

    /**
     * Creates a BiometricPromptManager.
     *
     * @param activity The {@link Activity} used for the prompt.
     */
    public static BiometricPromptManager from(Activity activity, boolean mKey) {
        // needKey is the inverse of the saved switch, so a key is requested only while the setting
        // is off.
        return new BiometricPromptManager(activity, !Config.getInstance().getFingerPrintSwitch(), mKey);
    }

    /**
     * Creates a BiometricPromptManager.
     *
     * @param activity The {@link Activity} used for the prompt.
     */
    public static BiometricPromptManager from(Activity activity) {
        // Same as from(activity, true).
        return new BiometricPromptManager(activity, !Config.getInstance().getFingerPrintSwitch(), true);
    }

    /**
     * Always true, so every device below API 28 takes the BiometricPromptApi23 path.
     */
    private boolean isAboveApi23() {
        // 始终视为 API 23 及以上
        return true;
    }

    private boolean isAboveApi28() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Shows a biometric prompt.
     *
     * @param callback An object that contains callback functions to be called for various events
     *                 related to biometric authentication.
     */
    public void authenticate(@NonNull OnBiometricIdentifyCallback callback) {
        // The caller holds no reference to this signal; use the two-argument overload when the
        // prompt must be cancellable.
        mImpl.authenticate(new CancellationSignal(), callback);
    }

    /**
     * Shows a biometric prompt.
     *
     * @param cancel   An object that can be used to cancel authentication.
     * @param callback An object that contains callback functions to be called for various events
     *                 related to biometric authentication.
     */
    public void authenticate(@NonNull CancellationSignal cancel, @NonNull OnBiometricIdentifyCallback callback) {
        mImpl.authenticate(cancel, callback);
    }

    /**
     * 检查设备是否有注册的指纹。
     */
    public boolean hasEnrolledFingerprints() {
        // From API 28 the platform FingerprintManager is asked directly; a missing service counts
        // as no enrolled fingerprints.
        if (isAboveApi28()) {
            FingerprintManager fingerprintManager = mActivity.getSystemService(FingerprintManager.class);
            if (fingerprintManager != null) {
                return fingerprintManager.hasEnrolledFingerprints();
            } else {
                return false;
            }
        } else if (isAboveApi23()) {
            // The cast holds because below API 28 the constructor always stores a
            // BiometricPromptApi23.
            BiometricPromptApi23 mBiometricPromptApi23 = (BiometricPromptApi23) mImpl;
            return mBiometricPromptApi23.hasEnrolledFingerprints();
        } else {
            return false;
        }
    }

    /**
     * Determine if fingerprint hardware is present and functional.
     *
     * @return true if hardware is present and functional, false otherwise.
     */
    public boolean isHardwareDetected() {
        // Same split as hasEnrolledFingerprints: a missing service counts as no hardware.
        if (isAboveApi28()) {
            FingerprintManager fingerprintManager = mActivity.getSystemService(FingerprintManager.class);
            if (fingerprintManager != null) {
                return fingerprintManager.isHardwareDetected();
            } else {
                return false;
            }
        } else if (isAboveApi23()) {
            BiometricPromptApi23 mBiometricPromptApi23 = (BiometricPromptApi23) mImpl;
            return mBiometricPromptApi23.isHardwareDetected();
        } else {
            return false;
        }
    }

    /**
     * 检查设备是否设置了PIN/pattern/password。
     */
    public boolean isKeyguardSecure() {
        KeyguardManager keyguardManager = (KeyguardManager) mActivity.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.isKeyguardSecure()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 硬件是否支持
     */
    public boolean isApiHardWareSupport() {
        return apiHardWareSupport;
    }

    /**
     * 生物识别是否可用且已在设置中开启
     */
    public boolean isBiometricPromptEnable() {
        // Every check must pass, including the implementation's hardware flag being true and the
        // saved switch being on. isCanBiometricPrompt is the same check without the switch.
        if (isAboveApi23() && isHardwareDetected() && hasEnrolledFingerprints() && isKeyguardSecure() && isApiHardWareSupport() && isBiometricSettingEnable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 生物识别是否可用
     */
    public boolean isCanBiometricPrompt() {
        if (isAboveApi23() && isHardwareDetected() && hasEnrolledFingerprints() && isKeyguardSecure() && isApiHardWareSupport()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否开启生物识别设置
     */
    public boolean isBiometricSettingEnable() {
        return Config.getInstance().getFingerPrintSwitch();
    }

    /**
     * 设置生物识别设置
     *
     * @param isEnable
     */
    public void setBiometricSettingEnable(boolean isEnable) {
        Config.getInstance().setFingerPrintSwitch(isEnable);
    }


    /**
     * 提交公钥和密码验证，通过后公钥传递给服务端
     *
     * @param activity
     * @param publicKey
     * @param pwd
     * @param switchButton
     */
    public void postPublicToServer(final Activity activity, final String publicKey, final String pwd, final SwitchButton switchButton) {
        PostFingerKeyTask.execute(publicKey, pwd, new OnTaskFinishedListener<List<ExchangeCurrencyPaymentMethod>>() {
            @Override
            public void onTaskFinished(int resultCode, String msg, List<ExchangeCurrencyPaymentMethod> data) {
                // On failure the switch is turned off, the setting disabled and the stored digest
                // cleared, so no earlier key digest is kept.
                if (Result.isFail(resultCode)) {
                    Misc.showToast(activity, msg);
                    if (switchButton != null)
                        switchButton.setChecked(false);
                    setBiometricSettingEnable(false);
                    Config.getInstance().setFingerPrintPublic("");
                } else {
                    if (switchButton != null)
                        switchButton.setChecked(true);
                    // Only the MD5 digest is stored locally, not the key. It is written before the
                    // setting is turned on.
                    Config.getInstance().setFingerPrintPublic(Misc.md5(publicKey));
                    setBiometricSettingEnable(true);
                    Misc.showToast(activity, R.string.public_set_success);
                }
            }
        }, null);
    }

    /**
     * 我的-手动根据标志进行开关设置
     *
     * @param switchButton
     */
    public void openBiometric(final SwitchButton switchButton) {
        if (exSecurityPasswordDialog == null) {
            // The dialog is created once and reused. The callback and dismiss listener below are
            // replaced on every call, so they use the latest switchButton.
            exSecurityPasswordDialog = new ExSecurityPasswordDialog(mActivity, mActivity.getResources().getString(R.string.security_password_dialog_title));
        }
        exSecurityPasswordDialog.setCallBack(new ExSecurityPasswordDialog.CallBack() {
            @Override
            public void confirmPassWord(final String pwd) {
                // The password is verified first. Only on success is the key posted, with the same
                // password.
                SecurityPasswordConfirmTask.execute(pwd, null, new OnTaskFinishedListener<Void>() {
                    @Override
                    public void onTaskFinished(int resultCode, String msg, Void data) {
                        if (Result.isFail(resultCode)) {
                            if (switchButton != null)
                                switchButton.setChecked(false);
                            Misc.showToast(mActivity, msg);
                        } else {
                            // Dismissing fires the listener below, which resets the switch to the
                            // still-old setting. postPublicToServer sets it again when the server
                            // answers.
                            exSecurityPasswordDialog.dismiss();
                            postPublicToServer(mActivity, mPublicKey, pwd, switchButton);
                        }
                    }
                }, mActivity);
            }

            @Override
            public void cancel() {
            }
        });

        // Shown only while the dialog's context is usable and it is not already on screen. The
        // listeners are replaced either way.
        if (Misc.isValidContextForUse(exSecurityPasswordDialog.getDialogContext())) {
            if (!exSecurityPasswordDialog.isShowing())
                exSecurityPasswordDialog.show();
        }
        //刷新开关状态
        exSecurityPasswordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal, including cancel, puts the switch back to the saved setting and
                // undoes the user's toggle.
                if (switchButton != null)
                    switchButton.setChecked(isBiometricSettingEnable());
            }
        });
    }

    /**
     * 使用安全密码提交公钥
     *
     * @param pwd
     */
    public void pwdOPenBiometric(String pwd) {
        // There is no switch to update here. The result shows only as a toast and in the saved
        // setting.
        postPublicToServer(mActivity, mPublicKey, pwd, null);
    }


    /**
     * 我的进行开关设置
     *
     * @param activity
     * @param switchButton
     */
    public void verifyAndOpenBiometric(Activity activity, SwitchButton switchButton) {
        // With the setting on and the stored digest not matching the current key, the user is sent
        // to system fingerprint settings, but only when hardware and enrolled fingerprints exist.
        // Otherwise the password is verified and the current key posted.
        if (isBiometricSettingEnable() && !isFingerUnchanged()) {
            if (isHardwareDetected() && hasEnrolledFingerprints()) {
                //跳转系统指纹设置
                FingerPrintUtils.getInstance(activity, Build.BRAND).startFingerprint();
            }
        } else {
            //验证安全密码后提交公钥
            openBiometric(switchButton);
        }
    }

    /**
     * 交易用进行开关设置
     *
     * @param activity
     * @param pwd
     */
    public void verifyAndOpenBiometric(Activity activity, String pwd) {
        // Same decision as the SwitchButton overload, except the given password is posted directly
        // without the dialog.
        if (isBiometricSettingEnable() && !isFingerUnchanged()) {
            if (isHardwareDetected() && hasEnrolledFingerprints()) {
                //跳转系统指纹设置
                FingerPrintUtils.getInstance(activity, Build.BRAND).startFingerprint();
            }
        } else {
            //使用安全密码提交公钥
            pwdOPenBiometric(pwd);
        }
    }

    /**
     * Callbacks for the events of a biometric authentication.
     */
    public interface OnBiometricIdentifyCallback {

        /**
         * Called when an unrecoverable error has been encountered and the operation is complete.
         *
         * @param errorCode The reason for error.
         * @param errString A human-readable error string that can be shown in UI
         */
        void onError(int errorCode, String errString);

        /**
         * Called when a biometric is valid but not recognized.
         */
        void onFailed();

        /**
         * Called when authentication succeeded.
         *
         * @param result The signature used for authentication.
         */
        void onSucceeded(Signature result);

        /**
         * Called when the password should be used instead.
         */
        void onUsePassword();

        /**
         * Called when the user cancels the authentication.
         */
        void onCancel();
    }
}
