/*
 * Routes message types 3101 to 3104 to the Xiaomi push business singleton on a dedicated platform
 * thread. dispatchMessage queues a message through the common API under the same thread name that
 * getThreadName reports, and handleMessage runs the matching JMiBusiness action; isSupport accepts
 * exactly those four types.
 */
package cn.jiguang.privates.push.platform.mi;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.privates.common.api.JCommonPrivatesApi;
import cn.jiguang.privates.common.observer.JObserver;
import cn.jiguang.privates.push.platform.mi.business.JMiBusiness;

public class JMi extends JObserver {
  private static final String THREAD_PLATFORM = "JIGUANG-PRIVATES-PLATFORM";

  @Override
  public String[] getThreadName() {
    return new String[]{THREAD_PLATFORM};
  }

  @Override
  public void dispatchMessage(Context context, int messageType, Bundle data) {
    JCommonPrivatesApi.sendMessage(context, THREAD_PLATFORM, messageType, data);
  }

  @Override
  public void handleMessage(Context context, int messageType, Bundle data) {
    // Types outside 3101 to 3104 fall through with no action, which matches the set isSupport
    // accepts.
    switch (messageType) {
      case 3101:
        JMiBusiness.getInstance().init(context);
        break;
      case 3102:
        JMiBusiness.getInstance().turnOnPush(context);
        break;
      case 3103:
        JMiBusiness.getInstance().turnOffPush(context);
        break;
      case 3104:
        JMiBusiness.getInstance().clearNotification(context, data);
        break;
    }
  }

  @Override
  public boolean isSupport(int messageType) {
    switch (messageType) {
      case 3101:
      case 3102:
      case 3103:
      case 3104:
        return true;
      default:
        return false;
    }
  }
}
