package com.ralrinia.app.Toast;

import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * A system toast whose show survives a window token that went away before it appeared (the
 * activity finished meanwhile): the toast is then dropped instead of crashing the app.
 */
public class SafeToast extends Toast {

    public SafeToast(Context context) {
        super(context.getApplicationContext());
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            // The toast is lost; nothing else depends on it.
        }
    }
}
