package com.ralrinia.app.customview;

import android.view.View;
import android.widget.AdapterView;

/**
 * AdapterView item listener that drops a second tap arriving within MIN_CLICK_INTERVAL ms of the
 * last one, so a double tap opens a row once.
 */
public abstract class ItemClickListener implements AdapterView.OnItemClickListener {
    private static final long MIN_CLICK_INTERVAL = 500;
    private long mLastClickTime;

    public abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        onItemClicked(parent, view, position, id);
    }
}
