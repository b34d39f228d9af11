package com.ralrinia.app.protocol.btckan;

/**
 * One record of an account's coin flow: the signed amount, where it went or came from, why, its
 * state with its title, the order it belongs to, and when (seconds).
 */
public class CoinRecordDao {
    private String id;
    private double amount;
    private String destination;
    private String reason;
    private int state;
    private String state_title;
    private String order_no;
    private long time;

    public String getId() {
        return id;
    }

    public double getAmount() {
        return amount;
    }

    public String getDestination() {
        return destination;
    }

    public String getReason() {
        return reason;
    }

    public int getState() {
        return state;
    }

    public String getStateTitle() {
        return state_title;
    }

    public String getOrderNo() {
        return order_no;
    }

    public long getTime() {
        return time;
    }
}
