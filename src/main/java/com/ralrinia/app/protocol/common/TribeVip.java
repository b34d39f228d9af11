/*
 * String tribe levels, ordinary "0" and VIP "1" to "3", plus a lazily created instance.
 * getInstance is synchronized, so concurrent first calls still create only one object, though the
 * class keeps no instance state.
 */
package com.ralrinia.app.protocol.common;

public class TribeVip {
    private static TribeVip mInstance = null;
    public final static String DEFAULT_COMMON = "";//默认是普通群，看到的是普通群入群要求
    public final static String COMMON = "0";//普通群
    public final static String VIP_FIRST = "1";
    public final static String VIP_SECOND = "2";
    public final static String VIP_THIRD = "3";

    public synchronized static TribeVip getInstance() {
        if (mInstance == null) mInstance = new TribeVip();
        return mInstance;
    }
}
