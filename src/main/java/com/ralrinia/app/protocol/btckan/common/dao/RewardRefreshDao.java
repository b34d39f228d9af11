package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * Tells a content list that the item at position was rewarded with amount.
 */
public class RewardRefreshDao {
    private final int position;
    private final String amount;

    public RewardRefreshDao(int position, String amount) {
        this.position = position;
        this.amount = amount;
    }

    public int getPosition() {
        return position;
    }

    public String getAmount() {
        return amount;
    }
}
