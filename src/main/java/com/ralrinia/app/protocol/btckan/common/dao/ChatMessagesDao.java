/*
 * Public-field wrapper around a list of ChatMessageDao entries, null until assigned.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

public class ChatMessagesDao {
    public List<ChatMessageDao> messages;
}
