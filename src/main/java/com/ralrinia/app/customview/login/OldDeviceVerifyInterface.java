/*
 * Callback that hands its implementer a request ID through onVerify.
 */
package com.ralrinia.app.customview.login;

public interface OldDeviceVerifyInterface {
    void onVerify(String requestID);
}
