/*
 * Receives Firebase Cloud Messaging messages and registration tokens, and turns accepted messages
 * into local chat and push notifications. onMessageReceived first asks shouldAcceptFcmMessage
 * whether FCM is the active push channel, judged from the shared Config and the JCore registration
 * id. It then hands the notification and data payloads to sendBkNotification. That method merges
 * title and body from both payloads, builds PushExtras from fixed data keys, filters chat types
 * through BkChatHelper, and finally plays the alert and posts the notification. onNewToken stores
 * the token in Config and may launch the server registration task.
 */
package com.ralrinia.app.service;

import android.content.Context;
import android.util.Log;

import cn.jiguang.privates.core.api.JCorePrivatesApi;

import com.ralrinia.app.Config;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.protocol.btckan.GetFcmInitSelfPushDeviceTask;
import com.ralrinia.app.protocol.btckan.common.dao.GroupChatPushExtra;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.push.PushExtras;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.NotificationHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * A messaging service that holds no state of its own; everything it decides on is read from Config
 * or the JCore registration id on each call.
 */
public class BkFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "BkFirebaseService";


    /**
     * Called when message is received.
     *
     * @param message Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {

        // The payload only: the message's Bundle holds the process's class loader, which Gson can't write out.
        Log.d(TAG, new Gson().toJson(message == null ? null : message.getData()));

        // Handle messages carrying a notification or a data payload.
        if (message != null) {
            // A message goes on if it has a notification or a data map, and either one may be
            // null; sendBkNotification copes with a missing notification by reading the data keys
            // instead.
            if (message.getNotification() != null || (message.getData() != null)) {

                // The channel is checked before any parsing, so a message that arrives while FCM
                // is not the chosen channel produces no sound and no notification.
                if (!shouldAcceptFcmMessage()) {
                    Log.d(TAG, "drop fcm push: current channel is jpush");
                    return;
                }

                sendBkNotification(message.getNotification(), message.getData());

            }
        }
    }

    /**
     * Called when the firebase token is updated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed firebase token: " + token);

        Context context = getApplicationContext();
        Config config = Config.getInstance(context);
        // The token is kept in Config whether or not it is sent to the server below.
        config.mFcmPushToken = token;

        // If jpush is taking effect, skip sending the fcm token to the server here
        String jid = JCorePrivatesApi.getRegistrationId(context);

        // Registration is sent only when all three hold: there is no JCore registration id, Config
        // has no device from getJpushRegisterDevice, and mJpushRegisterStatus is true. A non-empty
        // id alone skips it.
        if (Misc.isEmptyOrNull(Misc.optString(jid))) {
            if (Misc.isEmptyOrNull(config.getJpushRegisterDevice())
                    && (config.mJpushRegisterStatus)) {
                sendRegistrationToServer(token);
            }
        }
    }

    /**
     * Registers this device for fcm pushes on the server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // The task is launched with a listener that does nothing, so its outcome is not acted on
        // here and a failure is not retried.
        GetFcmInitSelfPushDeviceTask.execute(new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int task, String err, Object result) {
            }
        }, null);
    }

    /**
     * Create and show a notification containing the received FCM message.
     *
     * @param notification FCM notification payload received.
     * @param data FCM data payload received.
     */
    private void sendBkNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        // Both strings start empty, but the notification getters below may set them to null; the
        // checks after them treat null like empty.
        String bodyStr = "";
        String titleStr = "";
        String sound = null;

        if (notification != null) {
            titleStr = notification.getTitle();
            bodyStr = notification.getBody();
        }


        // Fall back to the data payload when the notification has no title or body
        if (data != null) {
            // A data key only fills a field the notification left null or empty. For example, a
            // notification title "Hi" with a data title "Hello" keeps "Hi".
            if (data.size() > 0) {
                if (bodyStr == null || bodyStr.isEmpty()) {
                    bodyStr = data.get("body") != null ? data.get("body") : "";
                }

                if (titleStr == null || titleStr.isEmpty()) {
                    titleStr = data.get("title") != null ? data.get("title") : "";
                }
            }
        }

        // With no body from either payload, nothing is shown and no sound plays.
        if (bodyStr == null || bodyStr.isEmpty()) {
            return;
        }

        // Each of the six data keys becomes an empty string when the map or the key is missing, so
        // ext.type and ext.param are compared below without null checks.
        PushExtras ext = new PushExtras(
                (data == null || data.get("type") == null) ? "" : data.get("type"),
                (data == null || data.get("param_id") == null) ? "" : data.get("param_id"),
                (data == null || data.get("param") == null) ? "" : data.get("param"),
                (data == null || data.get("ga_action_type") == null) ? "" : data.get("ga_action_type"),
                (data == null || data.get("sound") == null) ? "" : data.get("sound"),
                (data == null || data.get("sound_type") == null) ? "" : data.get("sound_type"));

        String chatSessionIdStr = null;
        // Each chat type needs a target id and BkChatHelper's consent, and returns early if either
        // is missing. Any other type falls through with a null session id and a null sound.
        if ("chat_msg".equals(ext.type)) {
            // The first parsed parameter is taken as the peer user id, and it becomes the
            // notification's session id.
            List<String> chatExtras = Misc.analyseJpushParameter(ext.param);
            if (chatExtras == null || chatExtras.isEmpty()) {
                return;
            }

            String targetUid = chatExtras.get(0);
            if (Misc.isEmptyOrNull(targetUid)) {
                return;
            }

            if (!BkChatHelper.checkNeedP2PNotification(targetUid)) {
                return;
            }
            chatSessionIdStr = targetUid;

            // Only this branch sets sound, so every other type passes null to AlertPushMessage.
            sound = data != null && data.get("sound") != null ? data.get("sound") : "";
        } else if ("chat_group_msg".equals(ext.type)) {
            GroupChatPushExtra extra = new GroupChatPushExtra(ext.param);
            // A group notification needs a session id and isGroup() equal to 1. Anything else,
            // such as isGroup() of 0, is dropped.
            if (!Misc.isEmptyOrNull(extra.getSessionId())
                    && extra.isGroup() == 1) {

                if (!BkChatHelper.checkNeedGroupNotification(extra.getSessionId())) {
                    return;
                }
                chatSessionIdStr = extra.getSessionId();
            } else {
                return;
            }

        } else if ("chat_business_msg".equals(ext.type)) {
            GroupChatPushExtra extra = new GroupChatPushExtra(ext.param);

            // Only business pushes whose type is "otc" and that carry a business id are shown.
            if (Misc.isEmptyOrNull(extra.getBusinessId())
                    || (!"otc".equals(extra.getBusinessType()))) {
                return;
            }

            if (!BkChatHelper.checkNeedOTCNotification(extra.getBusinessId())) {
                return;
            }
            // The session id is the business id with "otc" in front: business id "42" gives
            // "otc42".
            chatSessionIdStr = "otc" + extra.getBusinessId();
        }


        // The alert sound is started before the notification is posted, and both use the same body
        // and type.
        NotificationHelper.AlertPushMessage(this, bodyStr, ext.type, sound);
        NotificationHelper.createPushNotification(this, chatSessionIdStr, titleStr, bodyStr, ext);
    }

    /**
     * A stored FCM device always makes FCM the channel. Without one, FCM is used only if there is
     * neither a JCore registration id nor a stored getJpushRegisterDevice value. For example, an
     * empty FCM device, empty id and empty device returns true, while a non-empty id returns
     * false.
     */
    private boolean shouldAcceptFcmMessage() {
        Context context = getApplicationContext();
        Config config = Config.getInstance(context);
        if (!Misc.isEmptyOrNull(config.getFCMRegisterDevice())) {
            return true;
        }

        String jid = JCorePrivatesApi.getRegistrationId(context);
        if (Misc.isEmptyOrNull(Misc.optString(jid))) {
            return Misc.isEmptyOrNull(config.getJpushRegisterDevice());
        }

        return false;
    }

}
