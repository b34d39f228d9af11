package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * A lead trader on a card: who they are, their level, profit share and what they like to trade.
 */
public class CardTraderDao {
    private String avatar;
    private String nickname;
    private int trader_level;
    private String profitShare;
    private String favor_coin;
    private String favor_leverage;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getTrader_level() {
        return trader_level;
    }

    public String getProfitShare() {
        return profitShare;
    }

    public String getFavor_coin() {
        return favor_coin;
    }

    public String getFavor_leverage() {
        return favor_leverage;
    }
}
