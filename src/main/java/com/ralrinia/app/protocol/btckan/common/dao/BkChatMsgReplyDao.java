package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * A reply to a chat message: its text and the id of the message replied to.
 */
public class BkChatMsgReplyDao {
    private String text;
    private String msgId;

    public String getText() {
        return text;
    }

    public String getMsgId() {
        return msgId;
    }
}
