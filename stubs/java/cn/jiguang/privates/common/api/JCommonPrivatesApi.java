// Stand-in for the JPush private-cloud SDK's common API (not served; push is not rebuilt): runs plug-in messages on named threads and broadcasts results to the app's JCommonReceiver.
package cn.jiguang.privates.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import cn.jiguang.privates.common.observer.JObserver;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class JCommonPrivatesApi {
    /** The action the app's JCommonReceiver subclass is declared for in the manifest. */
    public static final String ACTION_MESSAGE = "cn.jiguang.privates.intent.MESSAGE";

    private static final List<JObserver> observers = new CopyOnWriteArrayList<>();
    private static final Map<String, Handler> threads = new HashMap<>();

    public static void addObserver(JObserver observer) {
        observers.add(observer);
    }

    /** Hands a message to each plug-in that supports its type. */
    public static void dispatchMessage(Context context, int messageType, Bundle data) {
        for (JObserver observer : observers) {
            if (observer.isSupport(messageType)) {
                observer.dispatchMessage(context, messageType, data);
            }
        }
    }

    /** Runs the message on the thread threadName, in each plug-in that owns that thread and supports the type. */
    public static void sendMessage(Context context, final String threadName, final int messageType, final Bundle data) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        thread(threadName).post(() -> {
            for (JObserver observer : observers) {
                if (observer.isSupport(messageType) && Arrays.asList(observer.getThreadName()).contains(threadName)) {
                    observer.handleMessage(appContext, messageType, data);
                }
            }
        });
    }

    /** Broadcasts the message to the app's receiver: type as "message_type", data as the other extras. */
    public static void sendMessageToMainProcess(Context context, int messageType, Bundle data) {
        Intent intent = new Intent(ACTION_MESSAGE).setPackage(context.getPackageName());
        if (data != null) {
            intent.putExtras(data);
        }
        intent.putExtra("message_type", messageType);
        context.sendBroadcast(intent);
    }

    private static synchronized Handler thread(String name) {
        Handler handler = threads.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
            threads.put(name, handler);
        }
        return handler;
    }
}
