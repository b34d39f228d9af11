/*
 * Mutable holder of one price quote with public fields, no methods, and floats defaulting to 0.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class PriceIndexDao {
    public String marketId;
    public String coin;
    public String title;
    public float price;
    public float changeRatio;
    public float change;
    public String currencyCode;
}
