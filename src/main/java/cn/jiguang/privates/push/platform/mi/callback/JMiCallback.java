/*
 * Receives Xiaomi push callbacks and forwards them to the JMiBusiness singleton. A successful
 * register command passes its first argument to onToken, whether it is reported through
 * onCommandResult or onReceiveRegisterResult. Notification arrivals go on as type 3002. Clicks go
 * on as type 3003 only when the SDK version name starts with "3".
 */
package cn.jiguang.privates.push.platform.mi.callback;

import android.content.Context;

import cn.jiguang.privates.push.api.JPushPrivatesApi;
import cn.jiguang.privates.push.platform.mi.business.JMiBusiness;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class JMiCallback extends PushMessageReceiver {
  @Override
  public void onCommandResult(Context context, MiPushCommandMessage message) {
    String command = message.getCommand();
    List<String> arguments = message.getCommandArguments();
    // cmdArg1 is null when the argument list is null or empty, and onToken ignores that as an
    // empty token.
    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

    if ("register".equals(command)) {
      // Any nonzero result code drops the register result without logging.
      if (message.getResultCode() == 0L) {
        JMiBusiness.getInstance().onToken(context, cmdArg1);
      }
    }
  }

  @Override
  public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    String command = message.getCommand();
    List<String> arguments = message.getCommandArguments();
    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
    String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

    if ("register".equals(command)) {
      if (message.getResultCode() == 0L) {
        JMiBusiness.getInstance().onToken(context, cmdArg1);
      }
    }
  }

  @Override
  public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    JMiBusiness.getInstance().onNotificationMessage(context, 3002, message);
  }

  @Override
  public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    // With any other SDK version name, clicks are not forwarded at all.
    if (JPushPrivatesApi.SDK_VERSION_NAME.startsWith("3")) {
      JMiBusiness.getInstance().onNotificationMessage(context, 3003, message);
    }
  }
}
