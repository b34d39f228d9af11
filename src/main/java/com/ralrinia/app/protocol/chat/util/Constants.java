/*
 * Holds the shared log tag and the integer codes chat items use for left and right text layouts,
 * link items and send states.
 */
package com.ralrinia.app.protocol.chat.util;

public class Constants {

    public static final String TAG = "btckan";

    public static final int CHAT_ITEM_TYPE_LEFT = 1;    //文本类型
    public static final int CHAT_ITEM_TYPE_RIGHT = 2;   //文本类型
    /**
     * Codes 3 to 5 are send states, separate from the layout codes 1, 2, 6 and 7.
     */
    public static final int CHAT_ITEM_SENDING = 3;      //表示正在发送状态
    public static final int CHAT_ITEM_SEND_ERROR = 4;   //表示发送失败
    public static final int CHAT_ITEM_SEND_SUCCESS = 5; //表示发送成功
    public static final int CHAT_ITEM_TYPE_LINK_LEFT = 6;   //邀请
    public static final int CHAT_ITEM_TYPE_LINK_RIGHT = 7;
}
