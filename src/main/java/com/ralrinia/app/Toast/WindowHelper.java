package com.ralrinia.app.Toast;

import android.app.Activity;

import com.ralrinia.app.util.WindowToastStrategy;

/**
 * Tells the window toast which activity is on screen. BaseActivity reports its resume, pause and
 * destroy here, so a window toast asked for before the strategy registered its own lifecycle
 * callbacks still finds the current activity.
 */
public class WindowHelper {

    private static final WindowHelper INSTANCE = new WindowHelper();

    public static WindowHelper getInstance() {
        return INSTANCE;
    }

    public void onActivityResumed(Activity activity) {
        WindowToastStrategy.getInstance(activity).onActivityResumed(activity);
    }

    public void onActivityPaused(Activity activity) {
        WindowToastStrategy.getInstance(activity).onActivityPaused(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        WindowToastStrategy.getInstance(activity).onActivityDestroyed(activity);
    }
}
