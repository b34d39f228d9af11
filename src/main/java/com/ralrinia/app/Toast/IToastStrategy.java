package com.ralrinia.app.Toast;

import android.widget.Toast;

/**
 * How Boast puts a toast on screen: through the system toast (ToastStrategy) or through a window
 * over the current activity when notifications are off (WindowToastStrategy).
 */
public interface IToastStrategy {

    /**
     * The toast that the next show displays; may be null for strategies that draw their own view.
     */
    void bind(Toast toast);

    void show(CharSequence text);

    void cancel();
}
