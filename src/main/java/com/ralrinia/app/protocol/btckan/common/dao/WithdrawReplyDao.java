/*
 * Read-only result of one transfer or withdrawal. It carries identifiers, the coin key, an amount
 * kept as a string, status and timestamps, plus a nested destination address. Every field has a
 * getter and no setter, so values arrive only reflectively. It inherits whatever ResultDao
 * carries.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class WithdrawReplyDao extends ResultDao implements Serializable {

    /** 转账记录ID **/
    private String withdrawOrderId;
    /** 平台用户ID **/
    private String userId;
    /** 币种对应的key **/
    private String coinKey;
    /**
     * Has no explanatory tag like its neighbours; it is returned unchanged by getAccountId.
     */
    private String accountId;
    /** 金额**/
    private String amount;
    private String toUserId;
    /** 备注 **/
    private String remark;
    /** 提现状态 **/
    private String status;
    /**  转账记录单号 **/
    private String serialNo;
    private String updatedAt;
    /** 创建转账时间 **/
    private String createdAt;
    private String hashCode;
    /**
     * The destination is kept as a nested AssertAddressDao object, not as a plain string like
     * toUserId.
     */
    private AssertAddressDao toAddress;

    public AssertAddressDao getToAddress() {
        return toAddress;
    }

    public String getUserId() {
        return userId;
    }

    public String getCoinKey() {
        return coinKey;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getWithdrawOrderId() {
        return withdrawOrderId;
    }

    public String getAmount() {
        return amount;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * A plain getter for the hashCode field; it does not override Object.hashCode(), so equality
     * and hashing are unaffected by it.
     */
    public String getHashCode() {
        return hashCode;
    }
}
