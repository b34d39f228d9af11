/*
 * Single callback that receives each bridged JavaScript call as a type label plus its string
 * argument.
 */
package com.ralrinia.app.customview.web;

public interface OnJsResponseListener {
    /**
     * 回调方法，网页调用原生方法时触发
     */
    void onJsResponse(String type,String jsonStr);
}
