/*
 * Serializable holder for one network entry of a coin: its key and name, deposit and withdraw
 * switches, address pattern, confirmation counts, tips, timestamps, send time, memo settings,
 * address and withdrawal minimum and fee. Most accessors read or write their field unchanged. The
 * tip getters and getWithdrawFee substitute defaults when nothing usable is stored, so display
 * code gets a value without its own null checks. feeFlag, needMemo, memoName and address have
 * getters but no setters in this class.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.util.Misc;

import java.io.Serializable;

public class NetworksDao implements Serializable {
    private int id;
    private String networkKey;
    private String networkName;
    /**
     * Kept as ints rather than booleans; this class does not interpret their values, so callers
     * must compare against the server's codes themselves.
     */
    private int withdrawEnable;
    private int depositEnable;
    private String addressRegex;
    /**
     * Both confirmation counts are stored as given; no check keeps minConfirm at or below
     * unlockConfirm.
     */
    private int minConfirm;
    private int unlockConfirm;
    private String withdrawTips;
    private String depositTips;
    private String createdAt;
    private String updatedAt;
    private long averageSendTime;
    /**
     * May stay null; getWithdrawFee then hands out a placeholder instead of this field.
     */
    private WithdrawFee withdrawFee;
    private int feeFlag;
    private int needMemo;
    private String memoName;
    private BkAddressDao address;
    /**
     * A string, like WithdrawFee.fee, so the amount keeps the exact text it was given instead of a
     * double approximation.
     */
    private String withdrawMin;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setNetworkKey(String networkKey) {
        this.networkKey = networkKey;
    }

    public String getNetworkKey() {
        return networkKey;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setWithdrawEnable(int withdrawEnable) {
        this.withdrawEnable = withdrawEnable;
    }

    public int getWithdrawEnable() {
        return withdrawEnable;
    }

    public void setDepositEnable(int depositEnable) {
        this.depositEnable = depositEnable;
    }

    public int getDepositEnable() {
        return depositEnable;
    }

    public void setAddressRegex(String addressRegex) {
        this.addressRegex = addressRegex;
    }

    public String getAddressRegex() {
        return addressRegex;
    }

    public void setMinConfirm(int minConfirm) {
        this.minConfirm = minConfirm;
    }

    public int getMinConfirm() {
        return minConfirm;
    }

    public void setUnlockConfirm(int unlockConfirm) {
        this.unlockConfirm = unlockConfirm;
    }

    public int getUnlockConfirm() {
        return unlockConfirm;
    }

    public void setWithdrawTips(String withdrawTips) {
        this.withdrawTips = withdrawTips;
    }

    /**
     * Whenever Misc.isEmptyOrNull accepts the stored tips, "" is returned in their place;
     * otherwise the stored text is returned unchanged.
     */
    public String getWithdrawTips() {
        if (Misc.isEmptyOrNull(withdrawTips)) {
            return "";
        }
        return withdrawTips;
    }

    public void setDepositTips(String depositTips) {
        this.depositTips = depositTips;
    }

    /**
     * Same fallback as getWithdrawTips: "" replaces any value Misc.isEmptyOrNull accepts.
     */
    public String getDepositTips() {
        if (Misc.isEmptyOrNull(depositTips)) {
            return "";
        }
        return depositTips;
    }

    public long getAverageSendTime(){
        return averageSendTime;
    }

    public int getFeeFlag(){
        return  feeFlag;
    }

    public void setAverageSendTime(long averageSendTime){
        this.averageSendTime = averageSendTime;
    }

    public WithdrawFee getWithdrawFee() {
        // Fall back to a placeholder fee without storing it
        WithdrawFee withdrawFee = this.withdrawFee;
        // The field is never assigned here, so each call made while it is null builds a new
        // WithdrawFee with fee "0" and feeCoinKey "--". Edits to that object are lost, and two
        // calls return different instances.
        if (withdrawFee == null) {
            withdrawFee = new WithdrawFee();
            withdrawFee.fee = "0";
            withdrawFee.feeCoinKey = "--";
        }
        return withdrawFee;
    }

    public void setWithdrawFee(WithdrawFee withdrawFee) {
        this.withdrawFee = withdrawFee;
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

    public int getNeedMemo() {
        return needMemo;
    }

    public String getMemoName() {
        return memoName;
    }

    public BkAddressDao getAddress() {
        return address;
    }

    public String getWithdrawMin() {
        return withdrawMin;
    }

    public void setWithdrawMin(String withdrawMin) {
        this.withdrawMin = withdrawMin;
    }

    /**
     * Fee amount and the key of the coin it is charged in, both as strings. The enclosing class
     * writes the private fields directly when it builds the placeholder.
     */
    public static class WithdrawFee implements Serializable {
        private String feeCoinKey;
        private String fee;

        public String getFeeCoinKey() {
            return feeCoinKey;
        }

        public void setFeeCoinKey(String feeCoinKey) {
            this.feeCoinKey = feeCoinKey;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }
    }
}
