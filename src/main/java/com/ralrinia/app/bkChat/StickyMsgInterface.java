/*
 * A callback for pinning or unpinning one chat message, depending on the stick flag.
 */
package com.ralrinia.app.bkChat;

import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgDao;

public interface StickyMsgInterface {

    void stickyMsg(BkChatMsgDao msgDao, boolean stick);
}
