/*
 * Broadcast receiver that passes each broadcast to the push auto-track helper. It also holds the
 * action name and extra keys for setting a development server, plus a lookup from a Metro port
 * string to a bundle key.
 */
package com.ralrinia.app.main.react;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrinia.app.Config;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public final class MetroDebugBundleReceiver extends BroadcastReceiver {
  public static final String ACTION_SET_DEV_SERVER =
      "com.ralrinia.app.SET_DEV_SERVER";

  private static final String EXTRA_BUNDLE = "bundle";
  private static final String EXTRA_PORT = "port";

  /**
   * The demo port is compared first, so if both bundles are set to the same port, for example
   * "8081", the demo key wins. A port matching neither, or null, gives null.
   */
  private String getBundleKeyForPort(String port) {
    if (String.valueOf(Config.getInstance().getLocalRnDeveloperMetroPort(RNBundleHostManager.BUNDLE_DEMO))
        .equals(port)) {
      return RNBundleHostManager.BUNDLE_DEMO;
    }
    if (String.valueOf(Config.getInstance().getLocalRnDeveloperMetroPort(RNBundleHostManager.BUNDLE_MAIN))
        .equals(port)) {
      return RNBundleHostManager.BUNDLE_MAIN;
    }
    return null;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
  }
}
