package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

/**
 * Holds the answer type of its endpoint in BtckanApi.
 */
public class GetUnreadCountComboTask {

    /**
     * The unread counts of the chat sessions, as its endpoint answers.
     */
    public static class UnreadCountDao extends ResultDao {
    }
}
