/*
 * Holds a copy-trading trader's profile and settings on top of ResultDao: identity, display text,
 * average return and status, plus nested order info and order config objects. The fields are
 * public and the getters return them unchanged, so callers can read or write either way. Nested
 * objects may be null if the response leaves them out, and no getter guards against that.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class CopyTradingConfigDao extends ResultDao implements Serializable {
    public String traderId;             // 交易员userId
    public String nickname;
    public String avatar;
    public String desc;
    public String dayAverage;           // 7日平均回报
    public String status;               // 交易员状态-- null\open\close
    public CopyTradingOrderInfoDao info;
    public CopyTradingOrderConfigDao config;

    public String getTraderId() {
        return traderId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesc() {
        return desc;
    }

    public String getDayAverage() {
        return dayAverage;
    }

    public String getStatus() {
        return status;
    }

    public CopyTradingOrderInfoDao getInfo() {
        return info;
    }

    public CopyTradingOrderConfigDao getConfig() {
        return config;
    }
}
