/*
 * Integer payment periods: 0 fixed term, 1 lasting.
 */
package com.ralrinia.app.protocol.common;

/**
 * 群付费时间类型
 */
public class TribePayTimeType {
    public static int TERM = 0;//限期
    public static int DURATION = 1;//持久
}
