/*
 * Callback contract for showing a function, given the host activity.
 */
package com.ralrinia.app.bkChat.inputbox;

import android.app.Activity;

public interface FuncShowInterface {
    public void funcShow(Activity activity);
}
