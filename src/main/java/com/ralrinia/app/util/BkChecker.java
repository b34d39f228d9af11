/*
 * Confirms the user's identity and reports the outcome through a callback. It uses the biometric
 * prompt when the fingerprint switch in Config is on and the prompt is available, and otherwise a
 * security-password dialog. A single shared instance holds the current activity and callbacks.
 * getInstance must be called with the activity before verifying so that the prompt and dialog
 * attach to it, and each final outcome clears the stored activity. verify shows the password
 * dialog itself and reports through OnCheckCallback, while verifyWithActivity hands password entry
 * back to the caller through OnActivityCheckCallback.onUsePassword.
 */
package com.ralrinia.app.util;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.dialog.ExSecurityPasswordDialog;
import com.ralrinia.app.fingerprint.BiometricPromptManager;

import java.security.Signature;

public class BkChecker {
    /**
     * Shared across all callers. Callbacks persist between getInstance calls, so a caller that
     * sets no callback of its own receives the previous caller's.
     */
    private static BkChecker instance;
    /**
     * Set by getInstance and nulled after each final outcome, so getInstance must set it again
     * before the next verification.
     */
    private Activity context;
    private OnCheckCallback mCheckCallback;
    private OnActivityCheckCallback mActivityCheckCallback;
    /**
     * At most one dialog is kept; usePasswordDialog dismisses any earlier one before creating a
     * new one.
     */
    private ExSecurityPasswordDialog exSecurityDialog;

    public BkChecker setActivityCheckCallback(OnActivityCheckCallback activityCheckCallback) {
        this.mActivityCheckCallback = activityCheckCallback;
        return this;
    }

    public BkChecker setCheckCallback(OnCheckCallback checkCallback) {
        this.mCheckCallback = checkCallback;
        return this;
    }


    /**
     * Lazily creates the instance under the class lock. Every call replaces the stored activity,
     * even while a verification for another activity is still running.
     */
    public static synchronized BkChecker getInstance(Activity context1) {
        if (instance == null) {
            instance = new BkChecker();
        }
        instance.setContext(context1);
        return instance;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }


    public BkChecker verify() {
        return verify(true);
    }

    /**
     * cancel is only forwarded to BiometricPromptManager.from. With the switch off, or with the
     * prompt unavailable, this goes straight to the password dialog.
     */
    public BkChecker verify(boolean cancel) {
        boolean fingerPrintSwitch = Config.getInstance().getFingerPrintSwitch();

        if (!fingerPrintSwitch) {
            usePasswordDialog();
            return this;
        }
        BiometricPromptManager manager = BiometricPromptManager.from(getContext(), cancel);
        boolean isHardwareDetected = manager.isBiometricPromptEnable();
        if (isHardwareDetected) {
            manager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                @Override
                public void onUsePassword() {
                    // The context is not cleared on this path, because the password dialog still
                    // needs it.
                    usePasswordDialog();
                }

                @Override
                public void onSucceeded(Signature signature) {
                    if (mCheckCallback != null) {
                        mCheckCallback.onFingerSucceeded(signature);
                    }
                    context = null;
                }

                @Override
                public void onFailed() {
                    if (mCheckCallback != null) {
                        // Failure and cancellation both report code 0 with an empty reason, so the
                        // callback cannot tell them apart.
                        mCheckCallback.onFailed(0, "");
                    }
                    context = null;
                }

                @Override
                public void onError(int code, String reason) {
                    if (mCheckCallback != null) {
                        // On lockout, shows a toast and falls back to the password dialog instead
                        // of reporting failure. The context is nulled afterwards, but the dialog
                        // has already been created with it.
                        if (code == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                            Misc.showToast(getContext(), getContext().getResources().getString(R.string.finger_err_try_latter));
                            usePasswordDialog();
                        } else {
                            mCheckCallback.onFailed(code, reason);
                        }
                    }
                    context = null;
                }


                @Override
                public void onCancel() {
                    if (mCheckCallback != null) {
                        mCheckCallback.onFailed(0, "");
                    }
                    context = null;
                }
            });

        } else {
            usePasswordDialog();

        }


        return this;
    }

    public BkChecker verifyWithActivity() {
        return verifyWithActivity(true);
    }

    /**
     * Makes the same decision as verify but never shows a dialog; each password fallback becomes
     * onUsePassword for the caller to handle.
     */
    public BkChecker verifyWithActivity(boolean cancel) {
        boolean fingerPrintSwitch = Config.getInstance().getFingerPrintSwitch();

        if (!fingerPrintSwitch) {
            if (mActivityCheckCallback != null) {
                mActivityCheckCallback.onUsePassword();
            }
        } else {
            BiometricPromptManager manager = BiometricPromptManager.from(getContext(), cancel);
            boolean isHardwareDetected = manager.isBiometricPromptEnable();
            if (isHardwareDetected) {
                manager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                    // Unlike verify, this path clears the context when the user chooses the
                    // password option.
                    @Override
                    public void onUsePassword() {
                        if (mActivityCheckCallback != null) {
                            mActivityCheckCallback.onUsePassword();
                        }
                        context = null;
                    }

                    @Override
                    public void onSucceeded(Signature signature) {
                        if (mActivityCheckCallback != null) {
                            mActivityCheckCallback.onFingerSucceeded(signature);
                        }
                        context = null;
                    }

                    @Override
                    public void onFailed() {
                        if (mActivityCheckCallback != null) {
                            mActivityCheckCallback.onFailed(0, "");
                        }
                        context = null;
                    }

                    @Override
                    public void onError(int code, String reason) {
                        if (mActivityCheckCallback != null) {
                            // On lockout, asks the caller to use the password instead of reporting
                            // failure.
                            if (code == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                                Misc.showToast(getContext(), getContext().getResources().getString(R.string.finger_err_try_latter));
                                mActivityCheckCallback.onUsePassword();
                            } else {
                                mActivityCheckCallback.onFailed(code, reason);
                            }
                        }
                        context = null;
                    }


                    @Override
                    public void onCancel() {
                        if (mActivityCheckCallback != null) {
                            mActivityCheckCallback.onFailed(0, "");
                        }
                        context = null;
                    }
                });

            } else {
                // Neither this path nor the switch-off path clears the context.
                if (mActivityCheckCallback != null) {
                    mActivityCheckCallback.onUsePassword();
                }
            }
        }


        return this;
    }


    /**
     * Does nothing when the context is not usable, and in that case no callback fires, so the
     * caller gets no report.
     */
    public void usePasswordDialog() {

        if (Misc.isValidContextForUse(getContext())) {
            if (exSecurityDialog != null) {
                exSecurityDialog.dismiss();
                exSecurityDialog = null;
            }
            exSecurityDialog = new ExSecurityPasswordDialog(getContext(), getContext().getResources().getString(R.string.security_password_dialog_title));
            exSecurityDialog.setCallBack(new ExSecurityPasswordDialog.CallBack() {
                @Override
                public void confirmPassWord(String securityPassword) {
                    if (mCheckCallback != null) {
                        mCheckCallback.onPasswordSucceeded(securityPassword);
                    }
                    context = null;
                }

                @Override
                public void cancel() {
                    if (mCheckCallback != null) {
                        // Cancellation is reported as -1, which separates it from biometric
                        // failure or cancellation (0).
                        mCheckCallback.onFailed(-1, "");
                    }
                    context = null;
                }
            });

            // The dialog was just created, so this check always passes.
            if (!exSecurityDialog.isShowing()) {
                exSecurityDialog.show();
            }
        }

    }

    /**
     * onFailed receives -1 when the password dialog is cancelled, 0 when the biometric prompt
     * fails or is cancelled, and otherwise the biometric error code.
     */
    public interface OnCheckCallback {
        void onFailed(int code, String reason);

        void onFingerSucceeded(Signature signature);

        void onPasswordSucceeded(String securityPassword);
    }

    /**
     * onUsePassword tells the caller to collect the security password itself, since
     * verifyWithActivity never shows the dialog.
     */
    public interface OnActivityCheckCallback {
        void onFailed(int code, String reason);

        void onFingerSucceeded(Signature signature);

        void onUsePassword();
    }

}
