package com.ralrinia.app.push;

import android.content.Context;
import android.util.Log;

import com.ralrinia.app.AppSession;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.PushData.PushAction;
import com.ralrinia.app.util.AppUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.UUID;

public class MiPushReceiver extends PushMessageReceiver {

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
	}

	/**
	 * Quiet mode skips showPushMessage and passes the notification options. When o() is null no
	 * PushAction is attached, and an empty l() falls back to the notification string.
	 */
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		MiPushClient.b(context, message.i());
		if (!AppSession.getInstance().isQuietMode()) {
			AppUtils.showPushMessage(context, message.k());
			AppUtils.showNotification(
					context,
					UUID.randomUUID().toString().hashCode(),
					AppUtils.isEmpty(message.l()) ? context
							.getString(R.string.notification) : message.l(),
					message.k(),
					message.o() == null ? null : new PushAction(message.o().get(
							"type"), message.o().get("param_id"), message.o()
							.get("param")));
		} else {
			AppUtils.showNotificationWithOptions(
					context,
					UUID.randomUUID().toString().hashCode(),
					AppUtils.isEmpty(message.l()) ? context
							.getString(R.string.notification) : message.l(),
					message.k(),
					message.o() != null ? new PushAction(message.o().get("type"),
							message.o().get("param_id"), message.o().get("param"))
							: null, AppUtils.getNotificationOptions());
		}
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage command) {
		// Reports the token only for set-account with c() equal to 0, and only while logged in.
		if ("set-account".equals(command.a())) {
			if (command.c() == 0) {
				if (AppSession.getInstance().isLoggedIn()) {
					PushManager.reportToken(PushChannel.MI_PUSH);
				}
			}
		}
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage command) {
		// After register with c() equal to 0, reports only while logged out; logged-in users
		// report from onCommandResult.
		if ("register".equals(command.a())) {
			if (command.c() == 0) {
				Log.d(PushManager.TAG, "register ok:" + MiPushClient.i(context));
				if (!AppSession.getInstance().isLoggedIn()) {
					PushManager.reportToken(PushChannel.MI_PUSH);
				}
			}
		}
	}

}
