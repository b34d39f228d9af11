/*
 * Stand-in for the JPush private-cloud SDK (not served by any registry here; push is not rebuilt).
 * Holds only what the app calls, so its push code compiles and runs without the vendor service.
 */
package cn.jiguang.privates.common.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.privates.core.api.WakeMessage;
import cn.jiguang.privates.push.api.AliasMessage;
import cn.jiguang.privates.push.api.CustomMessage;
import cn.jiguang.privates.push.api.MobileNumberMessage;
import cn.jiguang.privates.push.api.NotificationMessage;
import cn.jiguang.privates.push.api.PlatformTokenMessage;
import cn.jiguang.privates.push.api.TagMessage;

/**
 * Receives the SDK's broadcasts and hands each to the matching callback. A broadcast carries the
 * message type as the int extra "message_type" and the message as the parcelable extra
 * "message": 3002 a notification arrived, 3003 one was clicked, 3004 one was deleted, 3021 a
 * platform token. Tag (3011) and alias (3012) answers carry "sequence", "code" and "tags" or
 * "alias" as extras.
 */
public abstract class JCommonReceiver extends BroadcastReceiver {

    public static final int TYPE_NOTIFICATION_ARRIVED = 3002;
    public static final int TYPE_NOTIFICATION_CLICKED = 3003;
    public static final int TYPE_NOTIFICATION_DELETED = 3004;
    public static final int TYPE_PLATFORM_TOKEN = 3021;
    public static final int TYPE_TAG = 3011;
    public static final int TYPE_ALIAS = 3012;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int type = intent.getIntExtra("message_type", 0);
        switch (type) {
            case TYPE_NOTIFICATION_ARRIVED:
            case TYPE_NOTIFICATION_CLICKED:
            case TYPE_NOTIFICATION_DELETED:
                NotificationMessage notification = intent.getParcelableExtra("message");
                if (notification == null) {
                    return;
                }
                if (type == TYPE_NOTIFICATION_ARRIVED) {
                    onNotificationArrived(context, notification);
                } else if (type == TYPE_NOTIFICATION_CLICKED) {
                    onNotificationClicked(context, notification);
                } else {
                    onNotificationDeleted(context, notification);
                }
                break;
            case TYPE_PLATFORM_TOKEN:
                PlatformTokenMessage token = intent.getParcelableExtra("message");
                if (token != null) {
                    onPlatformToken(context, token);
                }
                break;
            case TYPE_TAG:
                onTagMessage(context, new TagMessage(intent.getIntExtra("sequence", 0),
                        intent.getIntExtra("code", 0), intent.getStringArrayExtra("tags"), null, false));
                break;
            case TYPE_ALIAS:
                onAliasMessage(context, new AliasMessage(intent.getIntExtra("sequence", 0),
                        intent.getIntExtra("code", 0), intent.getStringExtra("alias")));
                break;
            default:
                break;
        }
    }

    public void onNotificationStatus(Context context, boolean status) {
    }

    public void onConnectStatus(Context context, boolean status) {
    }

    public void onNotificationArrived(Context context, NotificationMessage message) {
    }

    public void onNotificationClicked(Context context, NotificationMessage message) {
    }

    public void onNotificationDeleted(Context context, NotificationMessage message) {
    }

    public void onCustomMessage(Context context, CustomMessage message) {
    }

    public void onTagMessage(Context context, TagMessage message) {
    }

    public void onAliasMessage(Context context, AliasMessage message) {
    }

    public void onPlatformToken(Context context, PlatformTokenMessage message) {
    }

    public void onMobileNumber(Context context, MobileNumberMessage message) {
    }

    public void onWake(Context context, WakeMessage message) {
    }
}
