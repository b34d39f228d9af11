/*
 * Serializable pair of a price and an amount. The copy constructor copies both doubles and throws
 * NullPointerException for a null source.
 */
package com.ralrinia.app.protocol.thirdparty;

import java.io.Serializable;

public class PriceAmount implements Serializable {
    public double price;
    public double amount;

    public PriceAmount() {

    }

    public PriceAmount(PriceAmount src) {
        this.price = src.price;
        this.amount = src.amount;
    }
}
