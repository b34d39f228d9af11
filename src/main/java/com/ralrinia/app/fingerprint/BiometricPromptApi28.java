/*
 * Runs biometric authentication through the system prompt and passes its results to the shared
 * identify callback. When signing is wanted, the Signature from createSignature is attached as the
 * crypto object, so a successful touch hands back that unlocked Signature. Without one, the prompt
 * authenticates alone and success reports null. All callbacks run on the activity's main thread.
 */
package com.ralrinia.app.fingerprint;

import android.app.Activity;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;

import com.ralrinia.app.R;

import java.security.Signature;
import java.util.concurrent.Executor;

/**
 * The system BiometricPrompt from API 28, with "use password" as its negative button. Keys and the
 * hardware checks are those of BiometricPromptApi23.
 */
public class BiometricPromptApi28 extends BiometricPromptApi23 {

    public BiometricPromptApi28(Activity activity, boolean needKey, boolean purposeSign) {
        super(activity, needKey, purposeSign);
    }

    @Override
    public void authenticate(@NonNull CancellationSignal cancel,
                             @NonNull final BiometricPromptManager.OnBiometricIdentifyCallback callback) {
        Signature signature;
        try {
            signature = createSignature();
        } catch (Exception e) {
            callback.onError(BiometricPrompt.BIOMETRIC_ERROR_UNABLE_TO_PROCESS, e.getMessage());
            return;
        }
        Executor executor = mActivity.getMainExecutor();
        // On API 28, build() throws unless a title and a negative button are set; the system
        // closes the prompt itself when that button is pressed.
        BiometricPrompt prompt = new BiometricPrompt.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.security_fingerprint_payment))
                .setNegativeButton(mActivity.getString(R.string.security_password_dialog_title), executor,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onUsePassword();
                            }
                        })
                .build();
        BiometricPrompt.AuthenticationCallback authenticationCallback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Cancellation through the signal and cancellation by the user both count as a
                // plain cancel rather than an error.
                if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED
                        || errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(errorCode, errString == null ? "" : errString.toString());
                }
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                BiometricPrompt.CryptoObject crypto = result.getCryptoObject();
                callback.onSucceeded(crypto == null ? null : crypto.getSignature());
            }

            @Override
            public void onAuthenticationFailed() {
                // A biometric was read but not recognised; the prompt stays open for another try.
                callback.onFailed();
            }
        };
        if (signature != null) {
            prompt.authenticate(new BiometricPrompt.CryptoObject(signature), cancel, executor, authenticationCallback);
        } else {
            prompt.authenticate(cancel, executor, authenticationCallback);
        }
    }
}
