/*
 * A long-press listener that opens the activity's push sound debug dialog and returns true, so the
 * press goes no further.
 */
package com.ralrinia.app.main.my;

import android.view.View;

class PushSoundDebugLongClickListener implements View.OnLongClickListener {
    private final EarlyWarningActivity activity;

    PushSoundDebugLongClickListener(EarlyWarningActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showPushSoundDebugDialog();
        return true;
    }
}
