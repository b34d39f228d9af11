// Stand-in for the Xiaomi push SDK's MiPushClient (not served): stores registration and pause state; no MIUI push service is here, so no id is issued.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

public class MiPushClient {
    private static String sAppId;
    private static String sAppKey;
    private static boolean sPaused;

    /** MIUI's push service is not on this device. */
    public static boolean shouldUseMIUIPush(Context context) {
        return false;
    }

    public static void registerPush(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
    }

    /** The registration id the service would issue; none is issued without it. */
    public static String getRegId(Context context) {
        return null;
    }

    public static void pausePush(Context context, String category) {
        sPaused = true;
    }

    public static void resumePush(Context context, String category) {
        sPaused = false;
    }

    public static void clearNotification(Context context, int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancel(notifyId);
    }
}
