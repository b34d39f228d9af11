package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * The answer to a web3 withdrawal: the id of the transfer, used to open its detail page.
 */
public class Web3WithdrawReplyDao extends ResultDao {
    private String result;

    public String getResult() {
        return result;
    }
}
