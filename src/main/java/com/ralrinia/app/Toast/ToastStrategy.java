package com.ralrinia.app.Toast;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the bound system toast with the given text, on the main thread. A new text replaces the
 * one on screen instead of queueing behind it.
 */
public class ToastStrategy implements IToastStrategy {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Toast mToast;

    @Override
    public void bind(Toast toast) {
        mToast = toast;
    }

    @Override
    public void show(final CharSequence text) {
        final Toast toast = mToast;
        if (toast == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                View view = toast.getView();
                View message = view == null ? null : view.findViewById(android.R.id.message);
                if (message instanceof TextView) {
                    ((TextView) message).setText(text);
                } else {
                    toast.setText(text);
                }
                toast.show();
            }
        });
    }

    @Override
    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
