// Stand-in for the JPush private-cloud SDK's logger (not served; push is not rebuilt): writes to android.util.Log, debug lines only in debug mode.
package cn.jiguang.privates.common.log;

import android.util.Log;

import org.json.JSONObject;

public class JCommonLog {
    /** Set by JCorePrivatesApi.configDebugMode. */
    public static volatile boolean debug;

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static String toLogString(JSONObject json) {
        return String.valueOf(json);
    }
}
