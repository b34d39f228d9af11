/*
 * Serializable holder for quick OTC trade limits: lower and upper bounds on the fiat amount of a
 * quick buy and on the coin quantity of a quick sell. Camel-case getters and setters sit over the
 * snake_case fields.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

/**
 * OTC快速交易限制
 */
public class OTCQuickLimitDao  implements Serializable{
    /**
     * No code here checks that a lower bound is at most its upper bound; each value is stored
     * exactly as given.
     */
    private double amount_lower;//快速购买法币数量（最小）
    private double amount_upper;//快速购买法币数量（最大）
    private double quantity_lower;//快速卖出币种数量（最小）
    private double quantity_upper;//快速卖出币种数量（最大)

    public double getAmountLower() {
        return amount_lower;
    }

    public void setAmountLower(double amount_lower) {
        this.amount_lower = amount_lower;
    }

    public double getAmountUpper() {
        return amount_upper;
    }

    public void setAmountUpper(double amount_upper) {
        this.amount_upper = amount_upper;
    }

    public double getQuantityLower() {
        return quantity_lower;
    }

    public void setQuantityLower(double quantity_lower) {
        this.quantity_lower = quantity_lower;
    }

    public double getQuantityUpper() {
        return quantity_upper;
    }

    public void setQuantityUpper(double quantity_upper) {
        this.quantity_upper = quantity_upper;
    }
}
