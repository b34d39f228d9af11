/*
 * Serializable holder for the figures and identifiers that a withdrawal or transfer needs, all
 * kept as strings and all filled by the single constructor. Balances, minimums and fees stay as
 * text, so any comparison or arithmetic needs parsing by the caller. Each field has a getter and a
 * setter, mostly with camel-case names over underscore fields.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class TribeTransferWithdrawDao implements Serializable {
    private String userId;
    /**
     * Strings rather than numbers: no parsing or range check happens here, so an empty or
     * non-numeric value is stored as it came.
     */
    private String available;
    private String min_transfer;
    private String platform_fee;
    private String pay_currency;
    private String appUId;
    private String type;
    private String pay_user_id;
    private String terms;
    private String note;

    /**
     * Takes the ten values in field order and stores them unchanged; nothing is validated or
     * defaulted, and a null argument stays null.
     */
    public TribeTransferWithdrawDao(String userId, String available, String min_transfer,
                                    String platform_fee, String pay_currency, String appUId, String type, String pay_user_id, String terms, String note) {
        this.userId = userId;
        this.available = available;
        this.min_transfer = min_transfer;
        this.platform_fee = platform_fee;
        this.pay_currency = pay_currency;
        this.appUId = appUId;
        this.type = type;
        this.pay_user_id = pay_user_id;
        this.terms = terms;
        this.note = note;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    /**
     * Camel-case accessors over underscore fields: getMinTransfer reads min_transfer and
     * getPlatformFee reads platform_fee, which matters when searching by field name.
     */
    public String getMinTransfer() {
        return min_transfer;
    }

    public void setMinTransfer(String min_transfer) {
        this.min_transfer = min_transfer;
    }

    public String getPlatformFee() {
        return platform_fee;
    }

    public void setPlatformFee(String platform_fee) {
        this.platform_fee = platform_fee;
    }

    public String getPayCurrency() {
        return pay_currency;
    }

    public void setPayCurrency(String pay_currency) {
        this.pay_currency = pay_currency;
    }

    public String getAppUId() {
        return appUId;
    }

    public void setAppUId(String appUId) {
        this.appUId = appUId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPayUserId() {
        return pay_user_id;
    }

    public void setPayUserId(String pay_user_id) {
        this.pay_user_id = pay_user_id;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
