/*
 * Serializable fiat currency option for OTC trading: a currency code, switches for quick, custom
 * and fiat trading, a lower and upper trade amount, a title and an OTCQuickLimitDao of limits.
 * Identity rests on the currency code alone: toString, equals and hashCode all use only that
 * field. Two entries with the same code but different limits or switches therefore count as equal
 * in sets and map keys.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class OTCCurrency implements Serializable {
    private String currency;
    private int support_quick;//1:支持快捷交易,0:不支持快捷交易
    private int support_custom;//1:支持自定义交易,0:不支持自定义交易
    private int support_fiat;//1:支持法币交易,0:不支持法币交易
    /**
     * float bounds kept apart from the limits object; no code here syncs the two or checks
     * lower_limit against upper_limit.
     */
    private float lower_limit;//最小交易额
    private float upper_limit;//最大交易额
    private String title;
    private OTCQuickLimitDao limits;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public float getLowerLimit() {
        return lower_limit;
    }

    public void setLowerLimit(float lower_limit) {
        this.lower_limit = lower_limit;
    }

    public float getUpperLimit() {
        return upper_limit;
    }

    public void setUpperLimit(float upper_limit) {
        this.upper_limit = upper_limit;
    }

    public int getSupportQuick() {
        return support_quick;
    }

    public void setSupportQuick(int support_quick) {
        this.support_quick = support_quick;
    }

    public int getSupportCustom() {
        return support_custom;
    }

    public void setSupportCustom(int support_custom) {
        this.support_custom = support_custom;
    }

    public int getSupportFiat() {
        return support_fiat;
    }

    public void setSupportFiat(int support_fiat) {
        this.support_fiat = support_fiat;
    }

    public OTCQuickLimitDao getLimits() {
        return limits;
    }

    public void setLimits(OTCQuickLimitDao limits) {
        this.limits = limits;
    }

    /**
     * Printing or concatenating an entry yields just its currency code.
     */
    @Override
    public String toString() {
        return currency;
    }

    /**
     * Compares only the currency code, and does so case-sensitively, so "usd" and "USD" are not
     * equal here, while OTCPair's lookup ignores case.
     */
    @Override
    public boolean equals(Object obj) {
        OTCCurrency otcPair = (OTCCurrency) obj;
        return currency.equals(otcPair.currency);
    }

    /**
     * Uses the same single field as equals, so entries that are equal always share a hash code.
     */
    @Override
    public int hashCode() {
        return currency.hashCode();
    }
}
