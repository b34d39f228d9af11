/*
 * Callback pair receiving push notification-permission and connection status changes as booleans.
 */
package com.ralrinia.app.push;

public interface BKOnStatusListener {
    void onNotificationStatus(boolean isNotificationEnable);
    void onConnectStatus(boolean isConnectEnable);
}
