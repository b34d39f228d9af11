package com.ralrinia.app.push;

import android.util.Log;

/**
 * The push module's log: info lines under the caller's tag.
 */
public class BKLogger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
