/*
 * Market cap and price for one coin in a given currency code, held as floats.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class MarketCapDao {

	public String coin;
	public String currencyCode;
	public float  marketCap;
	public float  price;

}
