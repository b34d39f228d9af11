/*
 * Callback that resends a single chat message record.
 */
package com.ralrinia.app.bkChat;

import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;

public interface ReSendInterface {
    public void reSendMsg(BkChatMsgDao msg);
}
