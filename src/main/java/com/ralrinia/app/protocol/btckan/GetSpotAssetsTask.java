package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

/**
 * Holds the answer type of its endpoint in BtckanApi.
 */
public class GetSpotAssetsTask {

    /**
     * The summary of the spot account, as its endpoint answers.
     */
    public static class SpotAssets extends ResultDao {
    }
}
