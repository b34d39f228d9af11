/*
 * Bridge that lets web page scripts send messages to native code. postMessage logs the message and
 * forwards it, tagged "postMessage", to the current OnWeb3JsResponseListener. postLog only writes
 * to the log. The setter can replace the listener at any time, and while it is null messages are
 * only logged.
 */
package com.ralrinia.app.customview.listener;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ralrinia.app.customview.web.OnWeb3JsResponseListener;

public class Web3JavascriptInterface {

  private Context mContext;
  private OnWeb3JsResponseListener mOnWeb3JsResponseListener;

  public void setOnWeb3JsResponseListener(OnWeb3JsResponseListener onWeb3JsResponseListener){
    this.mOnWeb3JsResponseListener = onWeb3JsResponseListener;
  }
  public Web3JavascriptInterface(Context context, OnWeb3JsResponseListener onWeb3JsResponseListener) {
    this.mContext = context;
    this.mOnWeb3JsResponseListener = onWeb3JsResponseListener;
  }

  @JavascriptInterface
  public void postMessage(final String message) {
    Log.d("WebView","postMessage message: "+message);
    if(mOnWeb3JsResponseListener != null)
      mOnWeb3JsResponseListener.onWeb3JsResponse("postMessage",message);
  }

  @JavascriptInterface
  public void postLog(final Object message) {
    Log.d("WebView","postLog message: "+message.toString());
  }



}
