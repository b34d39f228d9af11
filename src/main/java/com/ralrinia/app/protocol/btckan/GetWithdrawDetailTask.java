/*
 * Fetches the full record of one withdrawal, identified by its serial number, and defines the
 * object that carries it. execute creates the call through BtckanClient's shared API and passes it
 * to BtckanClient.enqueue with the listener and context. Its converter returns the parsed
 * WithdrawDetailDao as is. WithdrawDetailDao is a plain data holder: every field has a getter and
 * a setter, nested address and network data are kept as AssertAddressDao and NetworksDao objects,
 * and no method derives or checks any value.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.AssertAddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.NetworksDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import retrofit2.Call;

/**
 * Function: 提币详情任务
 */
public class GetWithdrawDetailTask {

    /**
     * api_key and serial_no are passed to getWithdrawDetail in that order; neither is checked for
     * null or empty here.
     */
    public static void execute(String api_key, String serial_no,
                               OnTaskFinishedListener<WithdrawDetailDao> onTaskFinishedListener,
                               Context context) {
        Call<WithdrawDetailDao> call = BtckanClient.getInstance().getApi().getWithdrawDetail(api_key, serial_no);
        BtckanClient.enqueue(call, onTaskFinishedListener, context,
                new DaoConverter<WithdrawDetailDao, WithdrawDetailDao>() {
                    @Override
                    public WithdrawDetailDao convert(WithdrawDetailDao daoClass) throws Exception {
                        return daoClass;
                    }
                });
    }

    /**
     * Amounts, fees, confirmations and timestamps are kept as strings, so their text reaches the
     * caller without floating-point rounding or date parsing, and callers convert them as needed.
     * status and cancelable stay raw ints with no boolean or enum mapping, unlike a flag such as
     * WithdrawAccount.isDefault. Any field left unassigned keeps the Java default: null for
     * objects, and 0 for userId, accountId, status and cancelable.
     */
    public static class WithdrawDetailDao extends ResultDao {
        /** 提币流水号 */
        private String serialNo;
        /** 流水用户ID（提币源) */
        private long userId;
        /** 币种唯一标识 */
        private String coinKey;
        /** 币种账号ID */
        private int accountId;
        /** 手续费账号ID */
        private String feeAccountId;
        /** 提币订单ID */
        private String withdrawOrderId;
        /** 支持网络唯一标识 */
        private String networkKey;
        /** 提币数量 */
        private String amount;
        /** 接收用户ID(目的地） */
        private String toUserId;
        /** 接收地址 */
        private AssertAddressDao toAddress;
        /** HASH TXID */
        private String hash;
        /** 确认数 */
        private String confirmations;
        /** 提币手续费支付方式 */
        private String transactionFeeFlag;
        /** 手续费币种 */
        private String feeCoinKey;
        /** 提币手续费 */
        private String fee;
        /** 备注 */
        private String remark;
        /** 状态 */
        private int status;
        /** 哈希编码 */
        private String hashCode;
        /** 创建时间 */
        private String createdAt;
        /** 更新时间 */
        private String updatedAt;
        /** 交易链接 */
        private String txUrl;
        /** 交易网络 */
        private NetworksDao network;
        /** 是否可以取消 */
        private int cancelable;
        /** 提币状态描述 */
        private String statusTitle;
        /** 接收方备注 */
        private String addressBookRemark;

        /**
         * Stores the reference it is given, so later changes to that AssertAddressDao show up
         * through getToAddress.
         */
        public void setToAddress(AssertAddressDao toAddress) {
            this.toAddress = toAddress;
        }

        /**
         * Returns null if the field was never assigned.
         */
        public AssertAddressDao getToAddress() {
            return toAddress;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public String getSerialNo() {
            return serialNo;
        }

        /**
         * Takes a long, so an ID beyond the int range, for example 3000000000, fits here but would
         * not fit in accountId.
         */
        public void setUserId(long userId) {
            this.userId = userId;
        }

        public long getUserId() {
            return userId;
        }

        public void setCoinKey(String coinKey) {
            this.coinKey = coinKey;
        }

        public String getCoinKey() {
            return coinKey;
        }

        /**
         * accountId is an int, so its largest value is 2147483647.
         */
        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public int getAccountId() {
            return accountId;
        }

        public void setFeeAccountId(String feeAccountId) {
            this.feeAccountId = feeAccountId;
        }

        public String getFeeAccountId() {
            return feeAccountId;
        }

        public void setWithdrawOrderId(String withdrawOrderId) {
            this.withdrawOrderId = withdrawOrderId;
        }

        public String getWithdrawOrderId() {
            return withdrawOrderId;
        }

        public void setNetworkKey(String networkKey) {
            this.networkKey = networkKey;
        }

        public String getNetworkKey() {
            return networkKey;
        }

        /**
         * The amount is stored as text, for example "0.10000000", so trailing zeros and full
         * precision survive; no numeric check is made.
         */
        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAmount() {
            return amount;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public String getToUserId() {
            return toUserId;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public String getHash() {
            return hash;
        }

        public void setConfirmations(String confirmations) {
            this.confirmations = confirmations;
        }

        public String getConfirmations() {
            return confirmations;
        }

        public void setTransactionFeeFlag(String transactionFeeFlag) {
            this.transactionFeeFlag = transactionFeeFlag;
        }

        public String getTransactionFeeFlag() {
            return transactionFeeFlag;
        }

        public void setFeeCoinKey(String feeCoinKey) {
            this.feeCoinKey = feeCoinKey;
        }

        public String getFeeCoinKey() {
            return feeCoinKey;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getFee() {
            return fee;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * This is the raw status code. Its display text is held separately in statusTitle, and
         * nothing here keeps the two consistent.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setHashCode(String hashCode) {
            this.hashCode = hashCode;
        }

        /**
         * A plain getter for the hashCode field. It does not override Object.hashCode(), so
         * equality and hashing of WithdrawDetailDao are unaffected.
         */
        public String getHashCode() {
            return hashCode;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setTxUrl(String txUrl) {
            this.txUrl = txUrl;
        }

        public String getTxUrl() {
            return txUrl;
        }

        /**
         * The network object is stored by reference, as with toAddress.
         */
        public void setNetwork(NetworksDao network) {
            this.network = network;
        }

        public NetworksDao getNetwork() {
            return network;
        }

        /**
         * cancelable stays an int, and there is no boolean accessor, so the caller decides which
         * values mean the withdrawal can be cancelled.
         */
        public void setCancelable(int cancelable) {
            this.cancelable = cancelable;
        }

        public int getCancelable() {
            return cancelable;
        }

        public void setStatusTitle(String statusTitle) {
            this.statusTitle = statusTitle;
        }

        public String getStatusTitle() {
            return statusTitle;
        }

        public void setAddressBookRemark(String addressBookRemark) {
            this.addressBookRemark = addressBookRemark;
        }

        public String getAddressBookRemark() {
            return addressBookRemark;
        }


    }


}
