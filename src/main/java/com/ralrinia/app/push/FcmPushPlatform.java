package com.ralrinia.app.push;

import android.util.Log;

import com.ralrinia.app.Config;

/**
 * FCM (Firebase Cloud Messaging) Push Platform Implementation
 */
public class FcmPushPlatform implements IPushPlatform {

    /**
     * Holds no state. The constructor only logs.
     */
    public FcmPushPlatform() {
        Log.d(PushManager.TAG, "FcmPushPlatform init begin");
    }

    @Override
    public void register(String userId, String[] tags) {
        Log.d(PushManager.TAG, "FcmPushPlatform register, pushUserId: " + userId);
    }

    @Override
    public void unregister() {
        Log.d(PushManager.TAG, "FcmPushPlatform unregister");
    }

    @Override
    public void addPushFlags(int sequence, String[] tags) {
        Log.d(PushManager.TAG, "FcmPushPlatform addPushFlags - handled by server");
        // FCM tag management is handled server-side
    }

    @Override
    public void deletePushFlags(int sequence, String[] tags) {
        Log.d(PushManager.TAG, "FcmPushPlatform deletePushFlags - handled by server");
        // FCM tag management is handled server-side
    }

    @Override
    public void setAlias(String alias) {
        Log.d(PushManager.TAG, "FcmPushPlatform setAlias - handled by server");
        // FCM alias management is handled server-side
    }

    @Override
    public void deleteAlias() {
        Log.d(PushManager.TAG, "FcmPushPlatform deleteAlias - handled by server");
        // FCM alias management is handled server-side
    }

    @Override
    public String getPushDeviceId() {
        // Returns whatever token Config holds. This class never sets it.
        return Config.getInstance().mFcmPushToken;
    }

    @Override
    public void onPushDeviceIdReceived(String deviceId) {
        // Nothing to do for FCM
    }

    @Override
    public PushPlatformType getType() {
        return PushPlatformType.FCM;
    }

    /**
     * These are the jpush key names, so FCM shares stored registration flag and last-register time
     * with code using the same keys.
     */
    @Override
    public String getRegisterFlagKey() {
        return "jpush_register_flag";
    }

    @Override
    public String getLastRegisterTimeKey() {
        return "KEY_LAST_REGISTER_JPUSH";
    }
}
