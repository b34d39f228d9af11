/*
 * Receives Huawei push callbacks. A new token is reported to PushManager first as the device id
 * and then as a successful registration. Each message payload is decoded as UTF-8 JSON and shown
 * to the user. The payload needs a content field, while the optional title and extra fields supply
 * the notification title and a PushAction. Quiet mode skips the in-app message and shows the
 * notification with the notification options.
 */
package com.ralrinia.app.push;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.PushData.PushAction;
import com.ralrinia.app.util.UiUtils;
import com.huawei.android.pushagent.api.PushEventReceiver;

import java.util.UUID;

import org.json.JSONObject;

public class HuaweiPushReceiver extends PushEventReceiver {

	@Override
	public void onToken(Context context, String token, Bundle extras) {
		Log.d(PushManager.TAG, "token received:" + token);
		PushManager.onPushDeviceIdReceived(PushPlatformType.HUAWEI_PUSH, token);
		PushManager.onRegisterSuccess(PushPlatformType.HUAWEI_PUSH);
	}

	@Override
	public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
		try {
			String content = new String(msg, "UTF-8");
			boolean isQuitMode = Config.getInstance().isQuietMode();
			if (!UiUtils.isEmpty(content)) {
				PushAction pushAction = null;
				JSONObject json = new JSONObject(content);
				// getString throws when content is missing, and the catch below then drops the
				// whole message without showing anything.
				String message = json.getString("content");
				JSONObject extra = json.optJSONObject("extra");
				String title = json.optString("title");
				if (!isQuitMode) {
					UiUtils.showPushMessage(context, message);
					if(extra != null) {
						// When extra is present its type field is required, while param_id and
						// param fall back to empty strings.
						pushAction = new PushAction(extra.getString("type"),
								extra.optString("param_id"), extra.optString("param"));
					}
					// Hashing a random UUID gives each message its own notification id, so a new
					// notification almost never replaces an earlier one.
					UiUtils.showNotification(context, UUID.randomUUID().toString().hashCode(),
							UiUtils.isEmpty(title) ? context.getString(R.string.notification) : title, message, pushAction);
				} else {
					if(extra != null) {
						pushAction = new PushAction(extra.getString("type"),
								extra.optString("param_id"), extra.optString("param"));
					}
					UiUtils.showNotificationWithOptions(context, UUID.randomUUID().toString().hashCode(),
							UiUtils.isEmpty(title) ? context.getString(R.string.notification) : title, message, pushAction,
							UiUtils.getNotificationOptions());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// false is returned on every path, including after a caught exception.
		return false;
	}
}
