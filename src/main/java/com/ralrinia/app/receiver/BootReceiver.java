/*
 * Restarts the floating service on any broadcast delivered here, but only when the saved
 * preference turns it on.
 */
package com.ralrinia.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralrinia.app.service.FloatingService;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

		SharedPreferences pref = context.getSharedPreferences("btckan",
				Context.MODE_PRIVATE);
		// Defaults to false, so the service stays off until the flag has been written as true.
		boolean enable = pref.getBoolean("floating_service_enabled", false);
		if (enable) {
			FloatingService.startService(context);
		}
	}
}
