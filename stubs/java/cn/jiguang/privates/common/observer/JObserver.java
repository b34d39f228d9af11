/*
 * Stand-in for the JPush private-cloud SDK (not served by any registry here; push is not rebuilt).
 * Holds only what the app calls, so its push code compiles and runs without the vendor service.
 */
package cn.jiguang.privates.common.observer;

import android.content.Context;
import android.os.Bundle;

/**
 * A plug-in (such as a vendor push platform) that takes SDK messages of the types it supports.
 */
public abstract class JObserver {

    public abstract String[] getThreadName();

    public abstract void dispatchMessage(Context context, int messageType, Bundle data);

    public abstract void handleMessage(Context context, int messageType, Bundle data);

    public abstract boolean isSupport(int messageType);
}
