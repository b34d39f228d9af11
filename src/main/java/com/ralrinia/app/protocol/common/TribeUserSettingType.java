/*
 * Per-user tribe setting key get_content, with its off and on values held as boxed Integer objects
 * 0 and 1.
 */
package com.ralrinia.app.protocol.common;

/**
 * 群个人设置api
 */
public class TribeUserSettingType {

    public static String GET_CONTENT = "get_content";//获取群内容   0: 关闭, 1: 开启

    public static class TribeUserSettingValue {
        public static Object FALSE = 0;
        public static Object TRUE = 1;
    }
}
