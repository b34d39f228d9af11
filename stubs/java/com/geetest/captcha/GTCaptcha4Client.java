// Stand-in for GeeTest's GTCaptcha4Client (not served): with no captcha service here, a verification reports failure to its listener.
package com.geetest.captcha;

import android.content.Context;

public class GTCaptcha4Client {
    private String mCaptchaId;
    private GTCaptcha4Config mConfig;
    /**
     * The success and webview-show listeners are only stored here and never called, since no
     * captcha page is shown; the library calls them when a captcha is passed or its page appears.
     */
    private OnSuccessListener mSuccessListener;
    private OnFailureListener mFailureListener;
    private OnWebViewShowListener mWebViewShowListener;

    private GTCaptcha4Client() {
    }

    public static GTCaptcha4Client getClient(Context context) {
        return new GTCaptcha4Client();
    }

    public GTCaptcha4Client init(String captchaId, GTCaptcha4Config config) {
        mCaptchaId = captchaId;
        mConfig = config;
        return this;
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        mSuccessListener = listener;
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        mFailureListener = listener;
        return this;
    }

    public GTCaptcha4Client addOnWebViewShowListener(OnWebViewShowListener listener) {
        mWebViewShowListener = listener;
        return this;
    }

    /** No captcha page can be shown here, so the failure listener gets a JSON error. */
    public void verifyWithCaptcha() {
        if (mFailureListener != null) {
            mFailureListener.onFailure("{\"code\":\"-1\",\"msg\":\"Captcha service unavailable\",\"captcha_id\":\""
                    + mCaptchaId + "\"}");
        }
    }

    public void destroy() {
        mSuccessListener = null;
        mFailureListener = null;
        mWebViewShowListener = null;
        mConfig = null;
    }

    public interface OnSuccessListener {
        void onSuccess(boolean status, String response);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    public interface OnWebViewShowListener {
        void onWebViewShow();
    }
}
