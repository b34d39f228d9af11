package com.ralrinia.app.protocol.common;

/**
 * 群支付会用到的类型
 */
public class TribePaySourceType {
    /**
     * These keys are strings, so match them with equals, not ==.
     */
    public static String BLOG = "blog";//博客
    public static String GROUP = "group";//群
    public static String FEED = "feed";//动弹
    public static String ASK = "ask";//问答
}
