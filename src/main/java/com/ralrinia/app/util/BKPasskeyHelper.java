/*
 * Wraps the androidx CredentialManager for passkey registration and sign-in. Each method takes the
 * request JSON and starts an async call with a fresh CancellationSignal, which is stored so
 * cancelCurrentOperation can cancel it. Results come back as a response JSON string, or as an
 * exception, through CredentialCallback. Starting a new operation replaces the stored signal, so
 * the helper can cancel only the most recent call.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CreatePublicKeyCredentialRequest;
import androidx.credentials.CreatePublicKeyCredentialResponse;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.GetPublicKeyCredentialOption;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import java.util.Collections;
import java.util.concurrent.Executor;

public class BKPasskeyHelper {

    private final CredentialManager credentialManager;
    /**
     * The main-thread executor, so the credential callbacks run on the UI thread.
     */
    private final Executor executor;
    /**
     * Signal of the latest registration or login; it is null until one of them is first called.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Passed to both CredentialManager calls as the context that shows the credential UI.
     */
    private Context mContext;
    public BKPasskeyHelper(Context context) {
        this.mContext = context;
        this.credentialManager = CredentialManager.create(context);
        this.executor = ContextCompat.getMainExecutor(context);
    }

    /**
     * 取消当前操作
     */
    public void cancelCurrentOperation() {
        // Does nothing before any operation has started or when the latest one is already
        // cancelled.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
    }

    /**
     * 注册 Passkey
     * @param registrationRequestJson 注册请求的 JSON 数据
     */
    public void registerPasskey(String registrationRequestJson, String sub, final CredentialCallback callback) {
        // The caller's JSON is passed to the request unchanged; the sub argument is not read in
        // this method.
        CreatePublicKeyCredentialRequest request = new CreatePublicKeyCredentialRequest(registrationRequestJson);
        // Replacing the field here means an earlier operation can no longer be cancelled through
        // this helper.
        cancellationSignal = new CancellationSignal(); // 初始化当前操作的取消信号
        Executor executor = ContextCompat.getMainExecutor(mContext);
        credentialManager.createCredentialAsync(mContext, request, cancellationSignal, executor, new CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>() {
            @Override
            public void onResult(CreateCredentialResponse result) {
                Log.e("Passkey","createCredentialAsync 成功返回");
                // Any response type other than a public-key response is reported as an
                // IllegalStateException through onError.
                if (result instanceof CreatePublicKeyCredentialResponse) {
                    String registrationResponseJson = ((CreatePublicKeyCredentialResponse) result).getRegistrationResponseJson();
                    // 处理注册成功的情况
                    Log.e("Passkey", "Registration Response JSON: " + registrationResponseJson);

                    callback.onSuccess(registrationResponseJson);
                } else {
                    callback.onError(new IllegalStateException("Unsupported credential response type: " + result.getClass()));
                }
            }

            @Override
            public void onError(CreateCredentialException error) {
                // Failures, including cancellation through the stored signal, arrive here and are
                // passed to the caller unchanged.
                callback.onError(error);
            }
        });
    }


    /**
     * 登录 Passkey
     * @param loginRequestJson 登录请求的 JSON 数据
     */
    public void loginPasskey(String loginRequestJson, final CredentialCallback callback) {
        // 使用 GetPublicKeyCredentialOption
        GetPublicKeyCredentialOption getPublicKeyCredentialOption = new GetPublicKeyCredentialOption(loginRequestJson);
        // Only a public-key option is requested, so the sheet offers passkeys alone.
        GetCredentialRequest getRequest = new GetCredentialRequest(Collections.singletonList(getPublicKeyCredentialOption));

        cancellationSignal = new CancellationSignal(); // 初始化当前操作的取消信号
        credentialManager.getCredentialAsync(mContext, getRequest, cancellationSignal, executor, new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
            @Override
            public void onResult(GetCredentialResponse result) {
                Credential credential = result.getCredential();
                if (credential instanceof PublicKeyCredential) {
                    PublicKeyCredential publicKeyCredential = (PublicKeyCredential) credential;
                    // The authentication response JSON is passed unchanged to onSuccess.
                    String json = publicKeyCredential.getAuthenticationResponseJson();

                    // 调用回调函数并传递响应数据
                    callback.onSuccess(json);
                } else {
                    // Other credential types, such as passwords, are reported as an
                    // IllegalStateException through onError.
                    callback.onError(new IllegalStateException("Unsupported credential type: " + credential.getClass()));
                }
            }

            @Override
            public void onError(GetCredentialException error) {
                callback.onError(error);
            }
        });
    }

    /**
     * 回调接口，用于处理注册和登录操作的结果
     */
    public interface CredentialCallback {
        /**
         * Receives the registration or authentication response JSON.
         */
        void onSuccess(String result);
        /**
         * Receives credential exceptions or the IllegalStateException raised for an unexpected
         * type.
         */
        void onError(Exception ex);
    }

}
