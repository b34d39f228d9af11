package com.ralrinia.app.push;

import android.content.Context;
import android.util.Log;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.PushData.PushAction;
import com.ralrinia.app.util.UiUtils;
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
	 * Quiet mode skips showPushMessage and passes the notification options. When getExtra() is null no
	 * PushAction is attached, and an empty getTitle() falls back to the notification string.
	 */
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		MiPushClient.clearNotification(context, message.getNotifyId());
		if (!Config.getInstance().isQuietMode()) {
			UiUtils.showPushMessage(context, message.getContent());
			UiUtils.showNotification(
					context,
					UUID.randomUUID().toString().hashCode(),
					UiUtils.isEmpty(message.getTitle()) ? context
							.getString(R.string.notification) : message.getTitle(),
					message.getContent(),
					message.getExtra() == null ? null : new PushAction(message.getExtra().get(
							"type"), message.getExtra().get("param_id"), message.getExtra()
							.get("param")));
		} else {
			UiUtils.showNotificationWithOptions(
					context,
					UUID.randomUUID().toString().hashCode(),
					UiUtils.isEmpty(message.getTitle()) ? context
							.getString(R.string.notification) : message.getTitle(),
					message.getContent(),
					message.getExtra() != null ? new PushAction(message.getExtra().get("type"),
							message.getExtra().get("param_id"), message.getExtra().get("param"))
							: null, UiUtils.getNotificationOptions());
		}
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage command) {
		// Reports the token only for set-account with getResultCode() equal to 0, and only while logged in.
		if ("set-account".equals(command.getCommand())) {
			if (command.getResultCode() == 0) {
				if (Config.getInstance().getUserIsLogin()) {
					PushManager.onRegisterSuccess(PushPlatformType.MI_PUSH);
				}
			}
		}
	}

	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage command) {
		// After register with getResultCode() equal to 0, reports only while logged out; logged-in users
		// report from onCommandResult.
		if ("register".equals(command.getCommand())) {
			if (command.getResultCode() == 0) {
				Log.d(PushManager.TAG, "register ok:" + MiPushClient.getRegId(context));
				if (!Config.getInstance().getUserIsLogin()) {
					PushManager.onRegisterSuccess(PushPlatformType.MI_PUSH);
				}
			}
		}
	}

}
