/*
 * Groups string constants that name message types under an annotation type, which serves only as a
 * namespace for them. Each constant pairs a Java name with the exact string value used on the
 * wire.
 */
package com.ralrinia.app.customview.web;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the annotation is dropped at compile time. The constants are compile-time
 * constants, so they are inlined wherever they are referenced.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BKJsType {
  String SET_BOUNCES = "setBounces";

  String GET_APP_CONFIG = "getAppConfig";

  String PAGE_BACK = "pageBack";

  String PAGE_LOADED = "pageLoaded";

  String TOAST = "toast";

  String ALERT = "alert";

  /**
   * Values are matched as exact strings, and their casing is not uniform. For example, actionsheet
   * and bktransform are all lower case while scanQRCode mixes case, so each value must be copied
   * exactly.
   */
  String ACTION_SHEET = "actionsheet";

  String VIDEO_ORIENTATION = "videoOrientation";

  String TO_SYSTEM = "toSystem";

  String SHARE = "share";

  String BK_TRANSFORM = "bktransform";

  String BK_PAY = "bkpay";

  String CHANGE_ACCOUNT = "changeAccount";

  String FORWARD = "forward";

  String CLOSE = "close";

  String REFRESH_FINISH = "refreshFinish";

  String SCAN_QR_CODE = "scanQRCode";

  String BK_COPY_CONTENT = "bkCopyContent";

  String ON_COMMON_EVENT = "onCommonEvent";

  String SHARE_PIC = "sharePic";

  String SHARE_LINK = "shareLink";

  String APP_SHARE = "appShare";

  String SET_SHARE_CONFIG = "setShareConfig";

  String SET_UI_CONFIG = "setUIConfig";

  String KEYBOARD = "keyboard";

  String RE_LOGIN = "reLogin";

  String UPLOAD_IMAGE = "uploadImage";

  String WEB3_CALL = "web3Call";

  /**
   * This value, web3sendTransaction, differs from the eth_sendTransaction method name in
   * BKWeb3JsMethod, so the two are not interchangeable.
   */
  String WEB3_SEND_TRANSACTION = "web3sendTransaction";

  String SENSORS_TRACKER = "sensorsTracker";

  String TRACKER = "tracker";

  String POST_CONFIG = "postConfig";

  String UPDATE_USER_PROFILE = "updateUserProfile";

  String COPY_TRADING_STOP_LIMIT = "copyTradingStopLimit";

  String POST_MESSAGE = "postMessage";

  //打开第三方市场弹窗
  String MARKET_DIALOG = "marketDialog";

  //平仓
  String CONTRACT_CLOSE = "contractClose";

  //限价止盈止损
  String CONTRACT_CLOSE_POSITION = "contractClosePosition";

  String GET_MARKET_CONFIG = "getMarketConfig";
}
