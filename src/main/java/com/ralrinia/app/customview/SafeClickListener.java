package com.ralrinia.app.customview;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops repeated taps: a click reaches onSafeClick only when at least
 * MIN_CLICK_INTERVAL ms have passed since the last click that got through this listener.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 500;
    private long lastClickTime = 0;

    public abstract void onSafeClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }
}
