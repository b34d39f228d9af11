/*
 * Holds a trigger price, its int type, an entrust price and a daoType, all set by the constructor.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class SpotTSDao implements Serializable {

    private int daoType;
    /**
     * Prices are kept as strings with no parsing or checks.
     */
    private String triggerPrice;
    /**
     * Has no setter, so it stays as passed to the constructor while the other three fields can
     * change.
     */
    private int triggerPriceType;
    private String entrustPrice;

    public SpotTSDao(int daoType, String triggerPrice, int triggerPriceType, String entrustPrice) {
        this.daoType = daoType;
        this.triggerPrice = triggerPrice;
        this.triggerPriceType = triggerPriceType;
        this.entrustPrice = entrustPrice;
    }

    public int getDaoType() {
        return daoType;
    }

    public void setDaoType(int daoType) {
        this.daoType = daoType;
    }

    public String getTriggerPrice() {
        return triggerPrice;
    }

    public void setTriggerPrice(String triggerPrice) {
        this.triggerPrice = triggerPrice;
    }

    public String getEntrustPrice() {
        return entrustPrice;
    }

    public void setEntrustPrice(String entrustPrice) {
        this.entrustPrice = entrustPrice;
    }

    public int getTriggerPriceType() {
        return triggerPriceType;
    }
}
