package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

/**
 * Holds the answer type of its endpoint in BtckanApi.
 */
public class GetExchangeContractAssetsTask {

    /**
     * The summary of the contract accounts, as its endpoint answers.
     */
    public static class ContractAssets extends ResultDao {
    }
}
