/*
 * Distinct integer codes 0 through 10 for the kinds of messages a socket thread handles;
 * ReconnectManager, for example, posts CONNECT to a WebSocketThread through sendMessage. Because
 * each value is unique, the codes can serve as switch cases.
 */
package com.ralrinia.app.Socket;

public class MessageType {
    /**
     * 连接
     */
    public static final int CONNECT = 0;

    /**
     * 断开连接
     */
    public static final int DISCONNECT = 1;

    /**
     * 退出线程
     */
    public static final int QUIT = 2;

    /**
     * 发送数据
     */
    public static final int SEND_MESSAGE = 3;

    /**
     * 接收消息
     */
    public static final int RECEIVE_MESSAGE = 4;

    /**
     * 心跳
     */
    public static final int HEARTBEAT = 5;

    /**
     * 连接丢失
     */
    public static final int LOSTHEARTBEAT = 6;

    /**
     * 发送token
     */
    public static final int TOKEN = 7;

    /**
     * 定时器
     */
    public static final int CONNECTIONLOSTTIMER = 8;

    /**
     * 发送合约token
     */
    public static final int CONTRACT_TOKEN = 9;

    /**
     * 登录成功
     */
    public static final int LOGIN = 10;

}
