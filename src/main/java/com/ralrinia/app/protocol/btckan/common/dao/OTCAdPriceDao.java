package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * The answer to an inquiry on an OTC ad: the price (a string), the fee rate, the user's balance,
 * how many seconds the price holds, the hash that places the order and the trader behind the ad.
 */
public class OTCAdPriceDao extends ResultDao {
    private String id;
    private String hash;
    private String price;
    private String feeRate;
    private double balance;
    private int expireTime;
    private String remindMessage;
    private TraderInfo traderInfo;

    public String getId() {
        return id;
    }

    public String getHash() {
        return hash;
    }

    public String getPrice() {
        return price;
    }

    public String getFeeRate() {
        return feeRate;
    }

    public double getBalance() {
        return balance;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public String getRemindMessage() {
        return remindMessage;
    }

    public TraderInfo getTraderInfo() {
        return traderInfo;
    }

    public static class TraderInfo {
        private String nickName;
        private String slogan;

        public String getNickName() {
            return nickName;
        }

        public String getSlogan() {
            return slogan;
        }
    }
}
