/*
 * One fill of an order: the price and amount of a single entry read by OrderDetail.
 */
package com.ralrinia.app.protocol.thirdparty.btcchina;

import java.io.Serializable;

public class OrderDetailItem implements Serializable {
    public double price;
    public double amount;

    public OrderDetailItem(double p, double a) {
        price = p;
        amount = a;
    }
}
