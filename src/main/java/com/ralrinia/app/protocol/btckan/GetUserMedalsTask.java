package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

/**
 * Holds the answer type of its endpoint in BtckanApi.
 */
public class GetUserMedalsTask {

    /**
     * The medals a user holds, as its endpoint answers.
     */
    public static class MedalsDao extends ResultDao {
    }
}
