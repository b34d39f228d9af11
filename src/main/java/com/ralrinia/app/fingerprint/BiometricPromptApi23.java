package com.ralrinia.app.fingerprint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.spec.ECGenParameterSpec;

/**
 * Fingerprint prompt below API 28, over FingerprintManager and a plain dialog. It also keeps the
 * signing key pair in the Android key store: the public key goes to the server, and a successful
 * touch unlocks a Signature made with the private key.
 */
public class BiometricPromptApi23 implements IBiometricPromptImpl {

    private static final String KEY_NAME = "BiometricPromptKey";
    private static final String KEY_STORE = "AndroidKeyStore";

    protected final Activity mActivity;
    private final boolean mPurposeSign;
    private String mToBeSignedMessage = "";
    private boolean mHardWareSupport;

    /**
     * @param needKey     make a new key pair, replacing the stored one; otherwise the stored pair
     *                    is used, and made only when there is none.
     * @param purposeSign unlock a Signature with the touch, handed to onSucceeded; otherwise
     *                    onSucceeded gets null.
     */
    public BiometricPromptApi23(Activity activity, boolean needKey, boolean purposeSign) {
        mActivity = activity;
        mPurposeSign = purposeSign;
        try {
            KeyStore keyStore = loadKeyStore();
            if (needKey || !keyStore.containsAlias(KEY_NAME)) {
                createKey();
            }
            Certificate certificate = loadKeyStore().getCertificate(KEY_NAME);
            PublicKey publicKey = certificate.getPublicKey();
            mToBeSignedMessage = Base64.encodeToString(publicKey.getEncoded(), Base64.NO_WRAP);
            mHardWareSupport = true;
        } catch (Exception e) {
            // No hardware-backed key store: the prompt cannot sign anything.
            e.printStackTrace();
            mHardWareSupport = false;
        }
    }

    private static KeyStore loadKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        return keyStore;
    }

    private static void createKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEY_STORE);
        generator.initialize(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_SIGN)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                .setUserAuthenticationRequired(true)
                .build());
        generator.generateKeyPair();
    }

    /**
     * The Signature to unlock, ready to sign with the stored private key; null when not signing.
     */
    protected Signature createSignature() throws Exception {
        if (!mPurposeSign) {
            return null;
        }
        PrivateKey privateKey = (PrivateKey) loadKeyStore().getKey(KEY_NAME, null);
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(privateKey);
        return signature;
    }

    /** The public key, Base64, that the server checks the signatures against. */
    public String getToBeSignedMessage() {
        return mToBeSignedMessage;
    }

    /** True when the key store could make and hold the signing key. */
    public boolean isHardWareSupport() {
        return mHardWareSupport;
    }

    private FingerprintManager getFingerprintManager() {
        return mActivity.getSystemService(FingerprintManager.class);
    }

    public boolean hasEnrolledFingerprints() {
        FingerprintManager manager = getFingerprintManager();
        return manager != null && manager.hasEnrolledFingerprints();
    }

    public boolean isHardwareDetected() {
        FingerprintManager manager = getFingerprintManager();
        return manager != null && manager.isHardwareDetected();
    }

    @Override
    public void authenticate(@NonNull final CancellationSignal cancel,
                             @NonNull final BiometricPromptManager.OnBiometricIdentifyCallback callback) {
        FingerprintManager manager = getFingerprintManager();
        if (manager == null) {
            callback.onError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "");
            return;
        }
        FingerprintManager.CryptoObject cryptoObject = null;
        try {
            Signature signature = createSignature();
            if (signature != null) {
                cryptoObject = new FingerprintManager.CryptoObject(signature);
            }
        } catch (Exception e) {
            callback.onError(FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS, e.getMessage());
            return;
        }
        // Set once the user left through a button, so the CANCELED error that follows is not
        // reported a second time.
        final boolean[] closed = new boolean[1];
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.security_fingerprint_payment)
                .setCancelable(false)
                .setPositiveButton(R.string.security_password_dialog_title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        closed[0] = true;
                        cancel.cancel();
                        callback.onUsePassword();
                    }
                })
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        closed[0] = true;
                        cancel.cancel();
                        callback.onCancel();
                    }
                })
                .create();
        manager.authenticate(cryptoObject, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (closed[0]) {
                    return;
                }
                dialog.dismiss();
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(errorCode, errString == null ? "" : errString.toString());
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                if (helpString != null) {
                    Misc.showToast(mActivity, helpString.toString());
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dialog.dismiss();
                FingerprintManager.CryptoObject crypto = result.getCryptoObject();
                callback.onSucceeded(crypto == null ? null : crypto.getSignature());
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }
        }, null);
        dialog.show();
    }
}
