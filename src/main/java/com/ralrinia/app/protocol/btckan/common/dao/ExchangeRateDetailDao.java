/*
 * Pairs an exchange rate string with a comment code, both set by the constructor.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class ExchangeRateDetailDao {
    // 汇率
    public String rate;

    // 0:不贵 1:略贵 2:很贵
    public String comment;

    public ExchangeRateDetailDao(String rate, String comment) {
        this.rate = rate;
        this.comment = comment;
    }
}
