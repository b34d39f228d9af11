package com.ralrinia.app.push;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import java.util.Arrays;

/**
 * Hands the results of JPush's tag, alias and mobile number operations, which
 * BtckanJPushMessageReceiver receives, to the tag/alias listener of BKStatusObserver, as
 * BKPushReceiver does for the same answers of the private-cloud SDK: only TAG_ADD and ALIAS_SET
 * are forwarded, the rest are logged.
 */
public class PushResultDispatcher {
    private static final String TAG = "PushResultDispatcher";
    private static final PushResultDispatcher sInstance = new PushResultDispatcher();

    public static PushResultDispatcher getInstance() {
        return sInstance;
    }

    public void dispatchTagResult(Context context, JPushMessage message) {
        String tags = Arrays.toString(message.getTags() == null ? null : message.getTags().toArray(new String[0]));
        BKLogger.i(TAG, "tag result " + message.getSequence() + ": " + message.getErrorCode() + " " + tags);
        BKTagAliasListener listener = BKStatusObserver.getInstance().getBKTagAliasListener();
        if (message.getSequence() == BKPushCommon.TAG_ADD && listener != null) {
            listener.onTagSet(message.getErrorCode(), tags);
        }
    }

    public void dispatchCheckTagResult(Context context, JPushMessage message) {
        BKLogger.i(TAG, "check tag result " + message.getSequence() + ": " + message.getErrorCode());
    }

    public void dispatchAliasResult(Context context, JPushMessage message) {
        BKLogger.i(TAG, "alias result " + message.getSequence() + ": " + message.getErrorCode() + " " + message.getAlias());
        BKTagAliasListener listener = BKStatusObserver.getInstance().getBKTagAliasListener();
        if (message.getSequence() == BKPushCommon.ALIAS_SET && listener != null) {
            listener.onAlaisSet(message.getErrorCode(), message.getAlias());
        }
    }

    public void dispatchMobileNumberResult(Context context, JPushMessage message) {
        BKLogger.i(TAG, "mobile number result " + message.getSequence() + ": " + message.getErrorCode());
    }
}
