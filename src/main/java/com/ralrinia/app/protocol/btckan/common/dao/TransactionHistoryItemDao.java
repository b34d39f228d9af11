package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * One deposit or withdrawal: coin, amount, direction (0 out, 1 in), status with its title, the
 * time it was made (milliseconds, as a string) and the rates to value it.
 */
public class TransactionHistoryItemDao {
    private String id;
    private String serialNo;
    private String coinKey;
    private String symbol;
    private String amount;
    private int direction;
    private int status;
    private String statusTitle;
    private String typeName;
    private String createdAt;
    private AssetsRate rate;

    public String getId() {
        return id;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getCoinKey() {
        return coinKey;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getAmount() {
        return amount;
    }

    public int getDirection() {
        return direction;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public AssetsRate getRate() {
        return rate;
    }
}
