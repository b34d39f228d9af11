/*
 * Source-only annotation that groups the int codes for how a user receives group chat messages.
 */
package com.ralrinia.app.bkChat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BKGroupChatMsgMode {
    int RECEIVE_ALL_MSG = 0; //接收群聊全部消息
    int RECEIVE_NONE_MSG = 1; //开启免打扰，完全屏蔽群聊消息
    int RECEIVE_IMPORTANT_MSG = 2; //群聊屏蔽消息，只接收@该用户的消息
}
