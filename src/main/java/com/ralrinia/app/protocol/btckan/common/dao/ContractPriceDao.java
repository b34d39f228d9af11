package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * The latest price of a contract.
 */
public class ContractPriceDao extends ResultDao {
    private String last;

    public String getLast() {
        return last;
    }
}
