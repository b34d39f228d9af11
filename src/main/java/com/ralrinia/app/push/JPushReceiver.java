/*
 * Receives push broadcasts, hands each one to the analytics library's push auto-track helper, then
 * queries whether app notifications are enabled.
 */
package com.ralrinia.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
