package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

/**
 * A page of deposit or withdrawal records.
 */
public class DepositWithdrawHistoryDao extends ResultDao {
    private List<TransactionHistoryItemDao> items;

    public List<TransactionHistoryItemDao> getItems() {
        return items;
    }
}
