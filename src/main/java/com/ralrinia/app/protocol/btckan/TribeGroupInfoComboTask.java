package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

/**
 * Holds the answer type of its endpoint in BtckanApi.
 */
public class TribeGroupInfoComboTask {

    /**
     * The users found for a group chat search, as its endpoint answers.
     */
    public static class UserInfoListDao extends ResultDao {
    }
}
