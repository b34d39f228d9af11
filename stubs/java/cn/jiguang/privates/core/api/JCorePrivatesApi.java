// Stand-in for the JPush private-cloud SDK's core API (not served; push is not rebuilt): keeps the given address and debug flag, connects nowhere.
package cn.jiguang.privates.core.api;

import android.content.Context;

import cn.jiguang.privates.common.log.JCommonLog;

public class JCorePrivatesApi {
    private static final String PREFS = "jcore_privates";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    /** Where the SDK would connect. Only kept: nothing connects to it. */
    private static volatile Address address;

    public static void configAddress(Context context, Address address) {
        JCorePrivatesApi.address = address;
    }

    public static void configDebugMode(Context context, boolean debug) {
        JCommonLog.debug = debug;
    }

    /**
     * The id the push server granted this device, as saved in the SDK's preferences; empty while
     * none was granted (there is no push server here).
     */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }
}
