/*
 * Lets a class take Android Message objects through one handleMessage method.
 */
package com.ralrinia.app.util;

import android.os.Message;

public interface IHandlerable {
    public void handleMessage(Message msg);
}
