/*
 * Serializable record of one tribe bill: payer and payee ids, user id, amount, coin, pay time,
 * reason, remark, nickname and status. Every method is a getter and no constructor takes values,
 * so no method here changes the fields. The strings start null and status starts at 0.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class TribeBillsDao implements Serializable {

    private String id;
    private String reason;
    private String payTime;
    /**
     * The amount is kept as text, so any arithmetic needs parsing by the caller.
     */
    private String amount;
    private String coinId;
    private String remark;
    private String fromUserId;
    private String toUserId;
    private String userId;
    private String nickname;
    private int status;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStatus() {
        return status;
    }

    public String getCoinId() {
        return coinId;
    }
}
