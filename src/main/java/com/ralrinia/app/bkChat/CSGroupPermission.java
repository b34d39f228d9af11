/*
 * Names the top controls of a group chat as string constants and gathers all four into one
 * unmodifiable list; the constructor throws, so the class is never instantiated.
 */
package com.ralrinia.app.bkChat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CSGroupPermission {
    //聊天顶置
    public static final String CONTROL_BUTTON_TOP_STICK = "CONTROL_BUTTON_TOP_STICK";
    //权限
    public static final String CONTROL_BUTTON_TOP_SET = "CONTROL_BUTTON_TOP_SET";
    //键盘
    public static final String CONTROL_BUTTON_TOP_KEYBOARD = "CONTROL_BUTTON_TOP_KEYBOARD";
    //加群
    public static final String CONTROL_BUTTON_TOP_AUDIO = "PER_GROUP_ADMIN_COMFIRM";

    /**
     * Holds four values; the last is "PER_GROUP_ADMIN_COMFIRM", because CONTROL_BUTTON_TOP_AUDIO's
     * value does not match its name, so lookups must use that string.
     */
    public static final List<String> CSGroupPermissionList = Collections.unmodifiableList(Arrays.asList(CONTROL_BUTTON_TOP_SET,CONTROL_BUTTON_TOP_STICK,CONTROL_BUTTON_TOP_KEYBOARD,CONTROL_BUTTON_TOP_AUDIO));

    public CSGroupPermission() {
        throw new RuntimeException("Stub!");
    }

}
