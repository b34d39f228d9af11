// Stand-in for the JPush private-cloud SDK's push API (not served; push is not rebuilt): keeps tags and alias in memory, answers the app's receiver, drives the vendor plug-ins; no network.
package cn.jiguang.privates.push.api;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.privates.common.api.JCommonPrivatesApi;
import cn.jiguang.privates.common.component.JCommonReceiver;
import cn.jiguang.privates.common.log.JCommonLog;
import cn.jiguang.privates.common.observer.JObserver;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Each tag and alias call is answered at once, in a broadcast with code 0, whatever it was given,
 * including null or empty tags; the real SDK answers only after its push server replies, and a
 * failed request gets a nonzero code.
 */
public class JPushPrivatesApi {
    public static final String SDK_VERSION_NAME = "3.0.0";

    private static final String TAG = "JPushPrivatesApi";
    /** Vendor push plug-ins, loaded when they are on the class path. */
    private static final String[] PLATFORMS = {"cn.jiguang.privates.push.platform.mi.JMi"};
    private static final int PLATFORM_INIT = 3101;
    private static final int PLATFORM_TURN_ON = 3102;
    private static final int PLATFORM_TURN_OFF = 3103;

    private static boolean initialized;
    private static final Set<String> tags = new LinkedHashSet<>();
    private static String alias;

    public static void init(Context context) {
        synchronized (JPushPrivatesApi.class) {
            if (initialized) {
                return;
            }
            initialized = true;
            for (String name : PLATFORMS) {
                try {
                    JCommonPrivatesApi.addObserver((JObserver) Class.forName(name).newInstance());
                } catch (Throwable e) {
                    JCommonLog.w(TAG, "platform " + name + " not loaded: " + e);
                }
            }
        }
        JCommonPrivatesApi.dispatchMessage(context, PLATFORM_INIT, new Bundle());
    }

    public static void turnOnPush(Context context) {
        init(context);
        JCommonPrivatesApi.dispatchMessage(context, PLATFORM_TURN_ON, new Bundle());
    }

    public static void turnOffPush(Context context) {
        init(context);
        JCommonPrivatesApi.dispatchMessage(context, PLATFORM_TURN_OFF, new Bundle());
    }

    public static void addTag(Context context, int sequence, String[] newTags) {
        synchronized (tags) {
            if (newTags != null) {
                tags.addAll(Arrays.asList(newTags));
            }
        }
        answerTags(context, sequence, newTags);
    }

    public static void deleteTag(Context context, int sequence, String[] oldTags) {
        synchronized (tags) {
            if (oldTags != null) {
                tags.removeAll(Arrays.asList(oldTags));
            }
        }
        answerTags(context, sequence, oldTags);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        String[] set;
        synchronized (tags) {
            tags.clear();
            tags.addAll(newTags);
            set = tags.toArray(new String[0]);
        }
        answerTags(context, sequence, set);
    }

    public static void deleteAllTag(Context context, int sequence) {
        synchronized (tags) {
            tags.clear();
        }
        answerTags(context, sequence, new String[0]);
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        answerAlias(context, sequence, newAlias);
    }

    public static void clearAlias(Context context, int sequence) {
        alias = null;
        answerAlias(context, sequence, null);
    }

    private static void answerTags(Context context, int sequence, String[] answerTags) {
        Bundle data = new Bundle();
        data.putInt("sequence", sequence);
        data.putInt("code", 0);
        data.putStringArray("tags", answerTags);
        JCommonPrivatesApi.sendMessageToMainProcess(context, JCommonReceiver.TYPE_TAG, data);
    }

    private static void answerAlias(Context context, int sequence, String answerAlias) {
        Bundle data = new Bundle();
        data.putInt("sequence", sequence);
        data.putInt("code", 0);
        data.putString("alias", answerAlias);
        JCommonPrivatesApi.sendMessageToMainProcess(context, JCommonReceiver.TYPE_ALIAS, data);
    }
}
