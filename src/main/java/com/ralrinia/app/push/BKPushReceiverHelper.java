/*
 * Turns push payloads into user-visible actions. It builds local notifications for JPush
 * notifications and for custom chat messages, and records a click event before routing a tapped
 * notification. Each path reads string values from the message's extras Bundle into a PushExtras
 * and hands it to NotificationHelper. Custom messages are also filtered by chat type and by
 * BkChatHelper checks on whether the session should notify.
 */
package com.ralrinia.app.push;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.privates.push.api.CustomMessage;
import cn.jiguang.privates.push.api.NotificationMessage;

import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.protocol.btckan.common.dao.GroupChatPushExtra;
import com.ralrinia.app.protocol.push.PushExtras;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.NotificationHelper;

import java.util.List;

public class BKPushReceiverHelper {

    /**
     * Reads any Bundle value as text: a missing bundle or key yields "", and a non-string value
     * such as the int 5 becomes "5".
     */
    private static String getBundleString(Bundle bundle, String key) {
        if (bundle == null) return "";
        Object o = bundle.get(key);
        if (o == null) return "";
        return o.toString();
    }

    public static void createBKNotification(Context context, NotificationMessage message) {

        if (message == null)
            return;
        int notificationId;
        String title;
        String content;
        Bundle extras;

        notificationId = message.getNotificationId();
        title = message.getTitle();
        content = message.getContent();
        extras = message.getExtras();

        // A missing extras bundle is replaced, so every key reads as "" instead of stopping the
        // notification.
        if (extras == null)
            extras = new Bundle();

        PushExtras pushExtras = new PushExtras(getBundleString(extras, "type"),
                getBundleString(extras, "param_id"),
                getBundleString(extras, "param"),
                getBundleString(extras, "ga_action_type"),
                getBundleString(extras, "sound"),
                getBundleString(extras, "sound_type"));

        // The alert sound and the visual notification are both driven from the same parsed extras,
        // and the notification reuses the SDK's notification id.
        NotificationHelper.AlertPushMessage(context, content, pushExtras.type, pushExtras.sound,
                pushExtras.sound_type);
        NotificationHelper.createPushNotification(context, notificationId, title, content, pushExtras);
    }

    public static void clickNotification(Context context, NotificationMessage message) {


        // Requires a non-null message, since its fields are read immediately.
        String title = message.getTitle();
        String content = message.getContent();
        Bundle extras = message.getExtras();

        if (extras == null)

            extras = new Bundle();

        String push_id = BKSensorsManager.getMarkerString("push_id", message.getMessageId());
        String push_content = BKSensorsManager.getMarkerString("push_content", content);
        String push_title = BKSensorsManager.getMarkerString("push_title", title);
        String resource_id = BKSensorsManager.getMarkerString("resource_id",
                extras.get("param_id") == null ? "" : extras.get("param_id").toString());
        String sender = BKSensorsManager.getMarkerString("sender",
                extras.get("sender") == null ? "" : extras.get("sender").toString());

        String type = extras.get("type") == null ? "" : extras.get("type").toString();

        // The analytics event carries six marker strings; page_redirect takes the push type, for
        // example "chat_msg".
        BKSensorsManager.sendEvent("PushClick", new String[]{push_id, push_content, push_title,
                resource_id, sender, BKSensorsManager.getMarkerString("page_redirect", type)});

        // Built without the sound fields, since only routing data is passed to
        // ClickPushNotification.
        PushExtras pushExtras = new PushExtras(getBundleString(extras, "type"),
                getBundleString(extras, "param_id"),
                getBundleString(extras, "param"),
                getBundleString(extras, "ga_action_type"));

        NotificationHelper.ClickPushNotification(context, title, content, pushExtras);
    }

    public static void createBKCustomMessageNotification(Context context, CustomMessage message) {

        String title = message.getTitle();
        String content = message.getContent();
        Bundle extras = message.getExtras();

        // Unlike plain notifications, a custom message without extras shows nothing.
        if (extras == null) {
            return;
        }

        String type = extras.get("type") == null ? "" : extras.get("type").toString();
        String param = extras.get("param") == null ? "" : extras.get("param").toString();
        String sound = extras.get("sound") == null ? "" : extras.get("sound").toString();
        String sound_type = extras.get("sound_type") == null ? "" : extras.get("sound_type").toString();

        // 如果 type 或者 param 为空 退出
        if (Misc.isEmptyOrNull(type) || Misc.isEmptyOrNull(param)) {
            return;
        }

        // type and param come from the local reads above, while the other fields go through
        // getBundleString.
        PushExtras pushExtras = new PushExtras(type, getBundleString(extras, "param_id"), param,
                getBundleString(extras, "ga_action_type"), sound, sound_type);

        // Types other than the three chat types below produce no notification.
        if ("chat_msg".equals(pushExtras.type)) {
            // param is split by Misc.analyseJpushParameter, and the first element is used as the
            // chat session id.
            List<String> list = Misc.analyseJpushParameter(pushExtras.param);
            // 获取sessionId
            if (list != null && !list.isEmpty()) {
                String sessionId = list.get(0);
                // 判断是否需要push通知
                if (!Misc.isEmptyOrNull(sessionId) && BkChatHelper.checkNeedP2PNotification(sessionId)) {
                    NotificationHelper.AlertPushMessage(context, content,
                            pushExtras.type, pushExtras.sound, pushExtras.sound_type);
                    // The notification is keyed by the session id string, so messages for one
                    // session are posted with the same key.
                    NotificationHelper.createPushNotification(context, sessionId, title, content, pushExtras);
                }
            }

        } else if ("chat_group_msg".equals(pushExtras.type)) {
            // param is parsed into a GroupChatPushExtra. Only entries flagged as a group
            // (isGroup() == 1), with a session id that BkChatHelper allows, are shown.
            GroupChatPushExtra groupChatPushExtra = new GroupChatPushExtra(pushExtras.param);
            if (!Misc.isEmptyOrNull(groupChatPushExtra.getSessionId()) &&
                    groupChatPushExtra.isGroup() == 1 && //是团ID
                    BkChatHelper.checkNeedGroupNotification(groupChatPushExtra.getSessionId())) {

                // Group and business alerts pass null for the sound, leaving only sound_type to
                // the helper.
                NotificationHelper.AlertPushMessage(context, content,
                        pushExtras.type, null, pushExtras.sound_type);
                NotificationHelper.createPushNotification(context, groupChatPushExtra.getSessionId(),
                        title, content, pushExtras);
            }

        } else if ("chat_business_msg".equals(pushExtras.type)) {
            GroupChatPushExtra groupChatPushExtra = new GroupChatPushExtra(pushExtras.param);
            if (!Misc.isEmptyOrNull(groupChatPushExtra.getBusinessId())
                    && "otc".equals(groupChatPushExtra.getBusinessType())
                    && BkChatHelper.checkNeedOTCNotification(groupChatPushExtra.getBusinessId())) {
                NotificationHelper.AlertPushMessage(context, content,
                        pushExtras.type, null, pushExtras.sound_type);
                // The key prefixes "otc" to the business id; for example, id 42 becomes "otc42".
                NotificationHelper.createPushNotification(context, "otc" + groupChatPushExtra.getBusinessId(),
                        title, content, pushExtras);
            }
        }
    }
}
