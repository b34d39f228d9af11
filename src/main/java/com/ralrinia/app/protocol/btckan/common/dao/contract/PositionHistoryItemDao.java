package com.ralrinia.app.protocol.btckan.common.dao.contract;

/**
 * One change of a contract position: what was done (position_action, 1 opening …), at what price,
 * how much, the profit it realised and when (seconds).
 */
public class PositionHistoryItemDao {
    private int position_action;
    private String price;
    private String amount_display;
    private String profit;
    private long created_at;

    public int getPosition_action() {
        return position_action;
    }

    public String getPrice() {
        return price;
    }

    public String getAmount_display() {
        return amount_display;
    }

    public String getProfit() {
        return profit;
    }

    public long getCreated_at() {
        return created_at;
    }
}
