/*
 * Public-field record of one chat message: an id, an int timestamp, the sender and the content.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class ChatMessageDao {
    public String id;//本条消息的唯一ID
    public int time;//本条消息的时间戳
    public UserDao user;//消息发送者详细信息
    public ContentDao content;//本条消息的具体内容
}
