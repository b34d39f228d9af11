package com.ralrinia.app.push;

/**
 * One implementation per push channel, told apart by getType. Tag and alias calls may only log, as
 * in FcmPushPlatform.
 */
public interface IPushPlatform {

    /**
     * Register push with user identification
     *
     * @param userId Platform-specific user id
     * @param tags User tags for push targeting
     */
    void register(String userId, String[] tags);

    /**
     * Unregister push notifications
     */
    void unregister();

    /**
     * Add push flags/tags
     */
    void addPushFlags(int sequence, String[] tags);

    /**
     * Delete push flags/tags
     */
    void deletePushFlags(int sequence, String[] tags);

    /**
     * Set push alias (user identifier)
     */
    void setAlias(String alias);

    /**
     * Delete push alias
     */
    void deleteAlias();

    /**
     * Get device identifier for this platform
     */
    String getPushDeviceId();

    /**
     * Callback when push device identifier is received
     */
    void onPushDeviceIdReceived(String deviceId);

    /**
     * Get platform type
     */
    PushPlatformType getType();

    /**
     * Get key for registration flag
     */
    String getRegisterFlagKey();

    /**
     * Get key for last register time
     */
    String getLastRegisterTimeKey();

}
