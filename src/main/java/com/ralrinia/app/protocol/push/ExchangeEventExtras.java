/*
 * Collects exchange-event attributes through setters, where role, type and way are each set by a
 * pair of methods writing a fixed literal, so the last call of a pair wins, e.g. setSellRole then
 * setBuyRole leaves role as buy.
 */
package com.ralrinia.app.protocol.push;

import java.io.Serializable;

public class ExchangeEventExtras implements Serializable {

	private String role;
	private String type;
	private String way;
	private String currency;
	private String coin;
	private String express;
	private String code;

	public void setSellRole() {
		this.role = "sell";
	}

	public void setBuyRole() {
		this.role = "buy";
	}

	public void setExpressType() {
		this.type = "express";
	}

	public void setListType() {
		this.type = "list";
	}

	public void setAmountWay() {
		this.way = "amount";
	}

	public void setPriceWay() {
		this.way = "price";
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * The amount is stored in the express field; there is no separate amount field.
	 */
	public void setAmount(String amount) {
		this.express = amount;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
