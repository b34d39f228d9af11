// Stand-in for the Xiaomi push SDK's MiPushMessage (not served): a push message's ids, title, text and extras.
package com.xiaomi.mipush.sdk;

import java.util.Map;

/**
 * This stub is not Serializable, unlike the SDK's MiPushMessage, so it cannot travel in an intent
 * as a serializable extra.
 */
public class MiPushMessage {
    private final String mMessageId;
    private final int mNotifyId;
    private final String mTitle;
    private final String mContent;
    private final Map<String, String> mExtra;

    public MiPushMessage(String messageId, int notifyId, String title, String content, Map<String, String> extra) {
        mMessageId = messageId;
        mNotifyId = notifyId;
        mTitle = title;
        mContent = content;
        mExtra = extra;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public int getNotifyId() {
        return mNotifyId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public Map<String, String> getExtra() {
        return mExtra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + mMessageId + ", notifyId=" + mNotifyId + ", title=" + mTitle
                + ", content=" + mContent + ", extra=" + mExtra + "}";
    }
}
