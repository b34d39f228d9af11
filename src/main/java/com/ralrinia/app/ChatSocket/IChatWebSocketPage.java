package com.ralrinia.app.ChatSocket;

/**
 * Socket 消息监听事件
 * activity,fragment 需要实现
 */
public interface IChatWebSocketPage extends ChatSocketListener {
    /**
     * service 连接成功后回调
     */
    void onServiceBindSuccess();

    /**
     * 发送文本
     */
    void sendText(String message);

    /**
     * 消息重连
     */
    void reconnect();
}
