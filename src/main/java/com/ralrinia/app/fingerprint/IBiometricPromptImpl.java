/*
 * Contract for showing a biometric prompt that reports its events to the callback and can be
 * stopped through the given CancellationSignal.
 */
package com.ralrinia.app.fingerprint;

import android.os.CancellationSignal;

import androidx.annotation.NonNull;

public interface IBiometricPromptImpl {
    /**
     * 拉起指纹验证界面
     *
     * @param cancel
     * @param callback
     */
    void authenticate(@NonNull CancellationSignal cancel, @NonNull BiometricPromptManager.OnBiometricIdentifyCallback callback);
}
