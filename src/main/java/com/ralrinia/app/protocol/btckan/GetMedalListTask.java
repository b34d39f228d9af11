package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

/**
 * Holds the answer type of its endpoint in BtckanApi.
 */
public class GetMedalListTask {

    /**
     * The medals there are, as its endpoint answers.
     */
    public static class MedalListDao extends ResultDao {
    }
}
