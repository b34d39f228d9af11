/*
 * String values for the two event types, page click and page exit.
 */
package com.ralrinia.bkdatatraker.config;

public class TrackerEventType {

    // 页面点击事件
    public static final String CLICK = "click";

    // 页面退出事件
    public static final String EXIT = "exit";
}
