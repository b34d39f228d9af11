/*
 * Handles a tap on a push notification, whether it arrives at first launch or as a later intent
 * delivered to the running activity. It prefers a NotificationMessage parcel stored under
 * "message". Otherwise it rebuilds one from a JSON string taken from the intent data URI or the
 * "JMessageExtra" extra. It then hands the message to BKPushReceiverHelper.clickNotification and
 * closes itself.
 */
package com.ralrinia.app.push;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;

import cn.jiguang.privates.push.api.NotificationMessage;

import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import org.json.JSONObject;

public class BKOpenJpushClickActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleOpenClick(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent runs the same handling, so a second tap while this activity is still alive
        // is processed with the new intent rather than the original one.
        handleOpenClick(intent);
    }

    private void handleOpenClick(Intent intent) {
        if (intent == null) return;

        try {
            NotificationMessage message =
                    (NotificationMessage) intent.getParcelableExtra("message");
            if (message == null) {
                Bundle bundle = intent.getExtras();
                String fcmData = "";
                if (intent.getData() != null) {
                    fcmData = intent.getData().toString();
                }
                // The data URI wins; the extra is consulted only when the URI is absent or empty.
                if (Misc.isEmptyOrNull(fcmData) && intent.getExtras() != null) {
                    fcmData = bundle.getString("JMessageExtra");
                }
                if (Misc.isEmptyOrNull(fcmData)) {
                    finish();
                    return;
                }
                JSONObject jsonObject = new JSONObject(fcmData);
                String msgId = jsonObject.optString("msg_id");
                String title = jsonObject.optString("n_title");
                String content = jsonObject.optString("n_content");
                String extra = jsonObject.optString("n_extras");
                // The concatenation is empty only when all four fields are empty, so a payload
                // with any one of them still proceeds.
                if (Misc.isEmptyOrNull(msgId + title + content + extra)) {
                    finish();
                    return;
                }
                message = new NotificationMessage();
                message.setMessageId(msgId);
                message.setTitle(title);
                message.setContent(content);
                if (!Misc.isEmptyOrNull(extra)) {
                    // Only four keys are copied from n_extras into the bundle, and missing ones
                    // become empty strings via optString; invalid JSON throws into the catch
                    // below.
                    JSONObject extras = new JSONObject(extra);
                    Bundle extrasBundle = new Bundle();
                    extrasBundle.putString("type", extras.optString("type"));
                    extrasBundle.putString("param_id", extras.optString("param_id"));
                    extrasBundle.putString("param", extras.optString("param"));
                    extrasBundle.putString("ga_action_type", extras.optString("ga_action_type"));
                    message.setExtras(extrasBundle);
                }
            }

            BKPushReceiverHelper.clickNotification(this, message);
            finish();

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
