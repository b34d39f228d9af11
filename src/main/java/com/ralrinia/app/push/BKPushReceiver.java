/*
 * Receives JPush SDK callbacks and routes them. Status changes update the shared flags in
 * BKPushCommon and are forwarded to any listener held by BKStatusObserver. Arriving notifications
 * and custom messages are passed to BKPushReceiverHelper for display, gated on the device's push
 * channel, so a device registered for FCM drops JPush content. Tag and alias replies are matched
 * by their sequence code, and only the add-tag and set-alias results reach the registered
 * BKTagAliasListener. Clicks, deletions, mobile-number and wake callbacks are only logged.
 */
package com.ralrinia.app.push;

import android.content.Context;

import cn.jiguang.privates.common.component.JCommonReceiver;
import cn.jiguang.privates.core.api.JCorePrivatesApi;
import cn.jiguang.privates.core.api.WakeMessage;
import cn.jiguang.privates.push.api.AliasMessage;
import cn.jiguang.privates.push.api.CustomMessage;
import cn.jiguang.privates.push.api.MobileNumberMessage;
import cn.jiguang.privates.push.api.NotificationMessage;
import cn.jiguang.privates.push.api.PlatformTokenMessage;
import cn.jiguang.privates.push.api.TagMessage;

import com.ralrinia.app.Config;
import com.ralrinia.app.util.Misc;

import java.util.Arrays;

public class BKPushReceiver extends JCommonReceiver {

    private static final String TAG = "BkPushReceiver";
    /**
     * Holds the string form of the last platform token message received by this instance. While it
     * is non-empty, onNotificationArrived posts nothing itself.
     */
    private String mPlatformToken = "";

    @Override
    public void onNotificationStatus(Context context, boolean status) {
        BKLogger.i(TAG, "onNotificationStatus:" + status);
        // The flag is written before the listener call, so a listener reading BKPushCommon already
        // sees the new value.
        BKPushCommon.isNotificationEnable = status;
        if (BKStatusObserver.getInstance().getListener()!=null) {
            BKStatusObserver.getInstance().getListener().onNotificationStatus(status);
        }
    }

    @Override
    public void onConnectStatus(Context context, boolean status) {
        BKLogger.i(TAG, "onConnectState:" + status);
        BKPushCommon.isConnectEnable = status;
        if (BKStatusObserver.getInstance().getListener()!=null) {
            BKStatusObserver.getInstance().getListener().onConnectStatus(status);
        }
        if (status)
        {
            // The registration id is only logged once the connection is up.
            BKLogger.i(TAG, "registrationId:"+ JCorePrivatesApi.getRegistrationId(context));
        }
    }

    @Override
    public void onNotificationArrived(Context context, NotificationMessage message) {
        BKLogger.i(TAG, "onNotificationArrived:" + message.toString());

        // The channel check comes first, and a notification dropped here is not shown by this
        // receiver.
        if (!shouldAcceptJPushMessage(context)) {
            BKLogger.i(TAG, "drop jpush notification: current channel is fcm");
            return;
        }

        // Any platform token seen by this instance suppresses building the app's own notification.
        if (!Misc.isEmptyOrNull(mPlatformToken))
            return;
        BKPushReceiverHelper.createBKNotification(context, message);
    }

    @Override
    public void onNotificationClicked(Context context, NotificationMessage message) {
        // Only logs here; the shown click handling runs in BKOpenJpushClickActivity through
        // BKPushReceiverHelper.clickNotification.
        BKLogger.i(TAG, "onNotificationClicked:" + message.toString());

    }

    @Override
    public void onNotificationDeleted(Context context, NotificationMessage message) {
        BKLogger.i(TAG, "onNotificationDeleted:" + message.toString());
    }

    @Override
    public void onCustomMessage(Context context, CustomMessage message) {
        BKLogger.i(TAG, "onCustomMessage:" + message.toString());

        if (!shouldAcceptJPushMessage(context)) {
            BKLogger.i(TAG, "drop jpush custom message: current channel is fcm");
            return;
        }

        // Custom messages go through the same channel check, but not through the platform-token
        // check used for notifications.
        BKPushReceiverHelper.createBKCustomMessageNotification(context,message);
    }

    @Override
    public void onTagMessage(Context context, TagMessage message) {
        BKLogger.i(TAG, "onTagMessage:" + message.toString());
        // Sequence values are matched against the BKPushCommon tag constants.
        switch (message.getSequence()) {
            case BKPushCommon.TAG_ADD:
                if (BKStatusObserver.getInstance().getBKTagAliasListener()!=null) {
                    // Tags arrive as an array and are forwarded as one string; for example, tags a
                    // and b become "[a, b]".
                    BKStatusObserver.getInstance().getBKTagAliasListener().onTagSet(message.getCode(), Arrays.toString(message.getTags()));
                }
                message.getCode();
                Arrays.toString(message.getTags());
                break;
            case BKPushCommon.TAG_DELETE:
                message.getCode();
                Arrays.toString(message.getTags());
                break;
            case BKPushCommon.TAG_UPDATE:
                message.getCode();
                Arrays.toString(message.getTags());
                break;
            case BKPushCommon.TAG_QUERY:
                message.getCode();
                message.getQueryTag();
                message.isQueryTagValid();
                break;
            case BKPushCommon.TAG_DELETE_ALL:
                message.getCode();
                break;
            case BKPushCommon.TAG_QUERY_ALL:
                message.getCode();
                Arrays.toString(message.getTags());
                break;

            default:
                message.toString();
        }
    }

    @Override
    public void onAliasMessage(Context context, AliasMessage message) {
        BKLogger.i(TAG, "onAliasMessage:" + message.toString());
        switch (message.getSequence()) {
            case BKPushCommon.ALIAS_SET:
                // Only ALIAS_SET reaches the listener, with the result code and alias passed
                // through unchanged.
                if (BKStatusObserver.getInstance().getBKTagAliasListener()!=null) {
                    BKStatusObserver.getInstance().getBKTagAliasListener().
                            onAlaisSet(message.getCode() ,message.getAlias());
                }
                message.getCode();
                message.getAlias();
                break;
            case BKPushCommon.ALIAS_GET:
                message.getCode();
                message.getAlias();
                break;
            case BKPushCommon.ALIAS_CLEAR:
                message.getCode();
                message.getAlias();
                break;

            default:
                message.toString();
        }
    }

    @Override
    public void onPlatformToken(Context context, PlatformTokenMessage message) {
        BKLogger.i(TAG, "onPlatformToken:" + message.toString());
        // Stores the message's toString() form, and any non-empty value blocks later notification
        // display in onNotificationArrived.
        mPlatformToken = message.toString();
    }

    @Override
    public void onMobileNumber(Context context, MobileNumberMessage message) {
        BKLogger.i(TAG, "onMobileNumber:" + message.toString());
    }

    @Override
    public void onWake(Context context, WakeMessage message) {
        BKLogger.i(TAG, "onWake:" + message.toString());
    }

    private boolean shouldAcceptJPushMessage(Context context) {
        // A device with a registered FCM token belongs to the FCM channel and drops JPush messages.
        if (!Misc.isEmptyOrNull(Config.getInstance().getFCMRegisterDevice())) {
            return false;
        }

        // Otherwise accept only when a JPush registration is present.
        return !Misc.isEmptyOrNull(Misc.optString(JCorePrivatesApi.getRegistrationId(context)))
                || !Misc.isEmptyOrNull(Config.getInstance().getJpushRegisterDevice());
    }
}
