/*
 * Connects the Xiaomi push client to the common push layer. init reads the app id and key from
 * meta-data and registers with MiPushClient only when the device should use MIUI push. It then
 * passes any registration id that is already available to onToken. onToken and
 * onNotificationMessage wrap platform data in parcelable messages and send them to the main
 * process. The isSupport flag that init sets gates turnOnPush, turnOffPush and clearNotification.
 * init, onNotificationMessage and those three actions catch any Throwable and log a warning
 * instead of throwing.
 */
package cn.jiguang.privates.push.platform.mi.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.privates.common.api.JCommonPrivatesApi;
import cn.jiguang.privates.common.global.JGlobal;
import cn.jiguang.privates.common.log.JCommonLog;
import cn.jiguang.privates.push.api.JPushPrivatesApi;
import cn.jiguang.privates.push.api.NotificationMessage;
import cn.jiguang.privates.push.api.PlatformTokenMessage;
import cn.jiguang.privates.push.utils.NotificationUtil;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

public class JMiBusiness {
  private static final String TAG = "JMiBusiness";

  private static final String XIAOMI_APPID = "XIAOMI_APPID";
  private static final String XIAOMI_APPKEY = "XIAOMI_APPKEY";

  /**
   * Both the observer and the receiver reach this one instance through getInstance, so the
   * isSupport flag written by init is seen by later calls.
   */
  private static volatile JMiBusiness instance;

  public static JMiBusiness getInstance() {
    if (instance == null) {
      synchronized (JMiBusiness.class) {
        instance = new JMiBusiness();
      }
    }

    return instance;
  }

  /**
   * Becomes true only when init reaches the shouldUseMIUIPush check and that check returns true;
   * it is reset to false if init throws.
   */
  private boolean isSupport;

  public void init(Context context) {
    try {
      // meta-data values carry a 3-character prefix before the actual id/key
      String appId = JGlobal.getMetaData(context, XIAOMI_APPID).substring(3);
      // Meta-data of exactly three characters leaves an empty id and ends init here. A value
      // shorter than three characters makes substring throw, and the catch below then sets
      // isSupport to false.
      if (TextUtils.isEmpty(appId)) {
        JCommonLog.d(TAG, "not support xiaomi push, xiaomi appId is empty");
        return;
      }

      String appKey = JGlobal.getMetaData(context, XIAOMI_APPKEY).substring(3);
      if (TextUtils.isEmpty(appKey)) {
        JCommonLog.d(TAG, "not support xiaomi push, xiaomi appKey is empty");
        return;
      }

      // This is the only place on the normal path where isSupport is written, so the early returns
      // above leave it at its previous value.
      isSupport = MiPushClient.shouldUseMIUIPush(context);
      if (!isSupport) {
        JCommonLog.d(TAG, "not support xiaomi push");
        return;
      }

      JCommonLog.d(TAG, "support xiaomi push");
      MiPushClient.registerPush(context, appId, appKey);

      // The id may still be empty right after registerPush, and onToken then only logs. onToken is
      // also reached from the receiver's register callbacks.
      String token = MiPushClient.getRegId(context);
      onToken(context, token);
    } catch (Throwable e) {
      isSupport = false;
      JCommonLog.w(TAG, "init failed " + e.getMessage());
    }
  }

  public void onToken(Context context, String token) {
    // Null or empty tokens are dropped, so no path sends a token message without an id.
    if (TextUtils.isEmpty(token)) {
      JCommonLog.d(TAG, "onTokenFailed: token is empty");
      return;
    }
    JCommonLog.d(TAG, "onTokenSuccess: token is " + token);

    PlatformTokenMessage platformTokenMessage = new PlatformTokenMessage()
        .setPlatform((byte) 1)
        .setToken(token);

    Bundle data = new Bundle();
    data.putParcelable("message", platformTokenMessage);
    // Runs for every accepted token, whether it comes from init or from a receiver callback,
    // before the token is sent as type 3021 under the key "message".
    JPushPrivatesApi.init(context);
    JCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), 3021, data);
  }

  public void onNotificationMessage(Context context, int messageType, MiPushMessage message) {
    try {
      String content = message.getContent();
      JCommonLog.d(TAG,"onNotificationMessage:" + message.toString());
      if (!TextUtils.isEmpty(content)) {
        // The content must parse as a JSON object; anything else throws and is only logged by the
        // catch below.
        JSONObject contentJson = new JSONObject(content);

        switch (messageType) {
          case 3002:
            JCommonLog.d(TAG, "onNotificationMessageArrived:" + JCommonLog.toLogString(contentJson));
            break;
          case 3003:
            JCommonLog.d(TAG, "onNotificationMessageClicked:" + JCommonLog.toLogString(contentJson));
            break;
          default:
            JCommonLog.d(TAG, "onNotificationMessage:" + JCommonLog.toLogString(contentJson));
        }

        // Only content that yields a message id and also has an m_content object is forwarded;
        // other payloads are logged and dropped.
        String messageId = NotificationUtil.getMessageId(contentJson);
        if (!TextUtils.isEmpty(messageId)) {
          JSONObject mContentJson = contentJson.optJSONObject("m_content");
          if (mContentJson != null) {
            String title = mContentJson.optString("n_title");
            String content2 = mContentJson.optString("n_content");
            Bundle extras = NotificationUtil.convertJsonToBundle(mContentJson.optJSONObject("n_extras"));

            NotificationMessage notificationMessage = new NotificationMessage()
                .setMessageId(messageId)
                .setPlatform((byte) 1)
                .setPlatformMessageId(message.getMessageId())
                .setNotificationId(message.getNotifyId())
                .setTitle(title)
                .setContent(content2)
                .setExtras(extras);
            Bundle data = new Bundle();
            data.putParcelable("message", notificationMessage);
            JPushPrivatesApi.init(context);
            // The incoming messageType is passed on unchanged, so arrivals (3002) and clicks
            // (3003) reach the main process as distinct types.
            JCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), messageType, data);
          }
        }
      }
    } catch (Throwable e) {
      JCommonLog.w(TAG, "onNotificationMessage failed " + e.getMessage());
    }
  }

  public void turnOnPush(Context context) {
    try {
      // Without a successful init this does nothing, and the same holds for turnOffPush and
      // clearNotification.
      if (!isSupport) {
        return;
      }

      MiPushClient.resumePush(context, null);
    } catch (Throwable e) {
      JCommonLog.w(TAG, "turnOnPush failed " + e.getMessage());
    }
  }

  public void turnOffPush(Context context) {
    try {
      if (!isSupport) {
        return;
      }

      MiPushClient.pausePush(context, null);
    } catch (Throwable e) {
      JCommonLog.w(TAG, "turnOffPush failed " + e.getMessage());
    }
  }

  public void clearNotification(Context context, Bundle data) {
    try {
      if (!isSupport) {
        return;
      }

      // Bundle.getInt returns 0 when notification_id is missing, so 0 is then passed on. A null
      // bundle throws and is only logged.
      int androidNotificationId = data.getInt("notification_id");
      MiPushClient.clearNotification(context, androidNotificationId);
    } catch (Throwable e) {
      JCommonLog.w(TAG, "clearNotification failed " + e.getMessage());
    }
  }
}
