/*
 * Callback with the same shape as OnJsResponseListener, taking a type label and its string
 * payload.
 */
package com.ralrinia.app.customview.web;

public interface OnWeb3JsResponseListener {
    /**
     * 回调方法
     */
    void onWeb3JsResponse(String type, String jsonStr);
}
