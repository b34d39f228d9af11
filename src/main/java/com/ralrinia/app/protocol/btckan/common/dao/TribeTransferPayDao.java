/*
 * Carries the details of a pay or transfer action between users, built through one of three
 * constructors that each fill a different subset of fields and leave the rest at their defaults,
 * null for strings and 0 for numbers. The amount getter routes the stored amount through
 * ConvertUtils.replaceSeparator before returning it, while every other getter returns its field
 * unchanged. The constructors' tip_id parameter and the argument of setRowId both land in row_id.
 * The class is Serializable, so the whole object can be passed as one value.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.util.ConvertUtils;

import java.io.Serializable;

public class TribeTransferPayDao implements Serializable {
    private String name;
    private String from_uid;
    private String row_id;
    private String type;
    private String pay_amount;
    private String pay_coin_type;
    /**
     * A primitive float, so constructors that do not take it leave it at 0.0f rather than null.
     */
    private float pay_rate;
    private String pay_currency;
    private String pay_type;
    private String pay_user_id;
    private int pay_to_type;
    private int reason;
    private String avatar_url;
    private String vicon;
    /**
     * Set only by the eleven-argument constructor; the other two leave it null.
     */
    private String coin_name;

    /**
     * Full pay form: sets amount, coin type, rate and currency, but leaves avatar_url and
     * coin_name null.
     */
    public TribeTransferPayDao(String name, String from_uid, String tip_id, String type,
                               String pay_amount, String pay_coin_type, float pay_rate,
                               String pay_currency, String pay_type, String pay_user_id, int pay_to_type, int reason, String vicon) {
        this.name = name;
        this.from_uid = from_uid;
        this.row_id = tip_id;
        this.type = type;
        this.pay_amount = pay_amount;
        this.pay_coin_type = pay_coin_type;
        this.pay_rate = pay_rate;
        this.pay_currency = pay_currency;
        this.pay_type = pay_type;
        this.pay_user_id = pay_user_id;
        this.pay_to_type = pay_to_type;
        this.reason = reason;
        this.vicon = vicon;
    }

    /**
     * Form without amount, coin type, rate or currency: those strings stay null and pay_rate stays
     * 0.0f, while avatar_url is filled.
     */
    public TribeTransferPayDao(String name, String from_uid, String tip_id, String type,
                               String pay_type, String pay_user_id, int pay_to_type, int reason, String avatar_url, String vicon) {
        this.name = name;
        this.from_uid = from_uid;
        this.row_id = tip_id;
        this.type = type;
        this.pay_type = pay_type;
        this.pay_user_id = pay_user_id;
        this.pay_to_type = pay_to_type;
        this.reason = reason;
        this.avatar_url = avatar_url;
        this.vicon = vicon;
    }

    /**
     * Same as the ten-argument form, plus coin_name.
     */
    public TribeTransferPayDao(String name, String from_uid, String tip_id, String type,
                               String pay_type, String pay_user_id, int pay_to_type, int reason, String avatar_url, String vicon, String coin_name) {
        this.name = name;
        this.from_uid = from_uid;
        this.row_id = tip_id;
        this.type = type;
        this.pay_type = pay_type;
        this.pay_user_id = pay_user_id;
        this.pay_to_type = pay_to_type;
        this.reason = reason;
        this.avatar_url = avatar_url;
        this.vicon = vicon;
        this.coin_name = coin_name;
    }

    public int getPay_to_type() {
        return pay_to_type;
    }

    public void setPay_to_type(int pay_to_type) {
        this.pay_to_type = pay_to_type;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFromUid() {
        return from_uid;
    }

    public void setFromUid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getRowId() {
        return row_id;
    }

    /**
     * Writes row_id; the argument name tip_id matches the constructors' parameter for the same
     * field.
     */
    public void setRowId(String tip_id) {
        this.row_id = tip_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored amount after ConvertUtils.replaceSeparator, so the value read here can
     * differ from what setPayAmount stored, and no getter returns the raw string.
     */
    public String getPayAmount() {
        return ConvertUtils.replaceSeparator(pay_amount);
    }

    public void setPayAmount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getPayCoinType() {
        return pay_coin_type;
    }

    public void setPayCoinType(String pay_coin_type) {
        this.pay_coin_type = pay_coin_type;
    }

    public float getPayRate() {
        return pay_rate;
    }

    public void setPayRate(float pay_rate) {
        this.pay_rate = pay_rate;
    }

    public String getPayCurrency() {
        return pay_currency;
    }

    public void setPayCurrency(String pay_currency) {
        this.pay_currency = pay_currency;
    }

    public String getPayType() {
        return pay_type;
    }

    public void setPayType(String pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * pay_user_id, avatar_url, vicon and coin_name have getters but no setters, so only a
     * constructor assigns them.
     */
    public String getPayUserId() {
        return pay_user_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getVicon() {
        return vicon;
    }

    public String getCoin_name() {
        return coin_name;
    }
}
