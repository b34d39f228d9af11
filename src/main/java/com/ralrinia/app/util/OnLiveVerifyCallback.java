/*
 * Reports success with key bytes and a face id, or a failure description.
 */
package com.ralrinia.app.util;

public interface OnLiveVerifyCallback {

    void onSuccess(byte[] certKey, String faceId);

    void onFailure(String resultFailDesc);
}
