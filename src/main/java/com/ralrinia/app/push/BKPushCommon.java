/*
 * Shared constants for the push code. The sequence codes 1001–1009 identify tag and alias
 * requests, so the receiver can match replies by getSequence(). Two flags hold the last reported
 * statuses.
 */
package com.ralrinia.app.push;

public class BKPushCommon {

    public static final int TAG_ADD = 1001;
    public static final int TAG_DELETE = 1002;
    public static final int TAG_UPDATE = 1003;
    public static final int TAG_QUERY = 1004;
    public static final int TAG_DELETE_ALL = 1005;
    public static final int TAG_QUERY_ALL = 1006;

    public static final int ALIAS_SET = 1007;
    public static final int ALIAS_GET = 1008;
    public static final int ALIAS_CLEAR = 1009;

    public static boolean isNotificationEnable;
    public static boolean isConnectEnable;
}
