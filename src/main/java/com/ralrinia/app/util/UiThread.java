/*
 * Runs work on the Android main thread through one Handler bound to the main Looper. It is created
 * on first use, and the toast helpers let any thread show a toast.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 辅助执行ui线程
 */
public class UiThread {

    private static Handler sHandler = null;

    public static Handler getHandler() {
        if (sHandler == null) {
            synchronized (UiThread.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sHandler;
    }

    /**
     * post() only queues the runnable, so this returns before it executes, even when called on the
     * main thread.
     */
    public static void run(Runnable runnable) {
        getHandler().post(runnable);
    }

    /**
     * The context and message are captured and used later on the main thread, not at call time.
     */
    public static void toast(final Context context, final String msg, final int duration) {
        run(new Runnable() {
            @Override
            public void run() {
                Misc.showToast(context, msg, duration);
            }
        });
    }

    public static void toast(final Context context, final int msg, final int duration) {
        run(new Runnable() {
            @Override
            public void run() {
                Misc.showToast(context, msg, duration);
            }
        });
    }
}
