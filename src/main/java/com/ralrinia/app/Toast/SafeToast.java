package com.ralrinia.app.Toast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * A system toast whose show survives a window token that went away before it appeared (the
 * activity finished meanwhile): the toast is then dropped instead of crashing the app. The token
 * is checked later on the main looper, so the toast's own handler is wrapped to catch it there.
 */
public class SafeToast extends Toast {

    public SafeToast(Context context) {
        super(context.getApplicationContext());
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(this);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            final Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new Handler(handler.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        handler.handleMessage(msg);
                    } catch (WindowManager.BadTokenException e) {
                        // The toast is lost; nothing else depends on it.
                    }
                }
            });
        } catch (Exception e) {
            // Without these fields the toast shows as a plain one.
        }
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
