/*
 * Holds one take-profit or stop-loss setting for a contract order: its kind, trigger price, two
 * price-type codes and order price. Prices are kept as strings. Every field is set in the
 * constructor, and triggerContractPriceType is set only there, as no setter writes it.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class ContractTSDao implements Serializable {
    private int daoType;        // 1 "止盈" 2"止损"
    private String triggerPrice; //触发价格，平仓价格
    private int triggerContractPriceType;  //触发价格类型（1最新成交价、2标记价格、3指数价格）
    private int triggerPriceType;  // 平仓类型（1最新、 2标记、 3指数）
    private String entrustPrice;  //委托价格

    /**
     * Arguments are stored in the order given; the two int type codes sit next to each other and
     * are easy to swap.
     */
    public ContractTSDao(int daoType, String triggerPrice, int triggerContractPriceType, int triggerPriceType, String entrustPrice) {
        this.daoType = daoType;
        this.triggerPrice = triggerPrice;
        this.triggerContractPriceType = triggerContractPriceType;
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

    public int getTriggerContractPriceType() {
        return triggerContractPriceType;
    }

    /**
     * Assigns triggerPriceType even though the parameter is named triggerContractPriceType;
     * triggerContractPriceType itself is left unchanged.
     */
    public void setTriggerPriceType(int triggerContractPriceType) {
        this.triggerPriceType = triggerContractPriceType;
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
