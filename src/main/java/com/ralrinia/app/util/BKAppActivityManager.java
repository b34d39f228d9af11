package com.ralrinia.app.util;

import android.app.Activity;

import com.ralrinia.app.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own stack of open activities: BaseActivity pushes itself on create and removes itself
 * on destroy. Used to find an open screen by class and to return to a screen by finishing the
 * ones above it.
 */
public class BKAppActivityManager {

    private static final BKAppActivityManager INSTANCE = new BKAppActivityManager();

    /**
     * Oldest first; the last entry is the top of the stack.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static BKAppActivityManager getScreenManager() {
        return INSTANCE;
    }

    public synchronized void pushActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes the activity and drops it from the stack.
     */
    public synchronized void popActivity(Activity activity) {
        if (activity != null) {
            mActivities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * The top of the stack, or null when no activity is open.
     */
    public synchronized Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * The most recently opened activity of that class, or null.
     */
    public synchronized Activity getActivityByClass(Class<?> cls) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (mActivities.get(i).getClass() == cls) {
                return mActivities.get(i);
            }
        }
        return null;
    }

    /**
     * Finishes every open activity except the most recent one of the given class, so that one is
     * shown next.
     */
    public synchronized void popAllActivityExceptOne(Class<?> cls) {
        Activity keep = getActivityByClass(cls);
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity != keep) {
                popActivity(activity);
            }
        }
    }

    public void backTo(Class<?> cls) {
        popAllActivityExceptOne(cls);
    }

    public void backToActivity(Class<?> cls) {
        popAllActivityExceptOne(cls);
    }

    /**
     * After a scheme jump a new MainActivity may stand above older ones: those older ones close.
     */
    public synchronized void finishOtherMainActivity() {
        Activity newest = getActivityByClass(MainActivity.class);
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity instanceof MainActivity && activity != newest) {
                popActivity(activity);
            }
        }
    }
}
