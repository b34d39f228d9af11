package com.ralrinia.app.protocol.ticker;

import java.io.Serializable;

/**
 * A price of a ticker in CNY, in USD and in the market's own currency (original).
 */
public class Price implements Serializable {
    public double cny;
    public double usd;
    public double original;
}
