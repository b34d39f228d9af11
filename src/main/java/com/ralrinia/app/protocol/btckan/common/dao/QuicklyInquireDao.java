/*
 * Built in one step by its constructor, which copies all six arguments into package-private fields
 * with no accessors, so the values are readable only from within this package; the currencyCode
 * argument is stored in the field named currency.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * 专门封装快速询价报文
 */
public class QuicklyInquireDao {
    /*        "coin":"btc",
              "currency":"cny",
               "direction":"b",
               "type":"once",
                "value":"1",
                 "c2c_together": 1
   */

    String coin;
    String currency;
    String direction;
    String type;
    String value;
    int c2cTogether;
    public QuicklyInquireDao(String coin, String currencyCode, String direction, String type, String value, int c2c_together) {
        this.coin=coin;
        this.currency=currencyCode;
        this.direction=direction;
        this.type=type;
        this.value=value;
        this.c2cTogether=c2c_together;
    }
}
