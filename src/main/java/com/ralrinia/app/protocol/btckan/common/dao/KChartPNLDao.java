/*
 * Holds position data for a chart's profit-and-loss display: direction, position side, raw and
 * display amounts, mark and cost prices, contract size, margin display precision and unrealized
 * PnL. Amounts and prices are kept as strings. PNL is a separate double that nothing here derives
 * from the other fields; callers set it through setPNL, and it starts at 0.0.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class KChartPNLDao implements Serializable {

	/**
	 * base_currency_key : i
	 * cost_price : 0
	 * currency_key : i
	 * def_leverage : 0
	 * full_margin : 0
	 * unrealized_pnl : 0
	 * debit : 0
	 * margin_precision_display : 0
	 * direction : 0
	 * position_amount_display : 0
	 * market_key : i
	 * position_amount : 0
	 * pnl : 0
	 * mark_price : 0
	 * bankruptcy : 0
	 * contract_size : 0
	 * realized_pnl : 0
	 * mark_price : 0
	 */

	private int    margin_precision_display;
	private int    direction;
	/**
	 * Display form of the amount, kept alongside the raw position_amount.
	 */
	private String	position_amount_display;
	private String position_amount;
	private String mark_price;
	private String	contract_size;
	private String	cost_price;
	private int current_position_side;

	/**
	 * A float holds only about seven significant digits, so large or finely priced values may be
	 * rounded.
	 */
	private float unrealized_pnl;//未实现盈亏

	//自己添加的
	private double PNL = 0.00;

	public int getCurrentPositionSide() {
		return current_position_side;
	}

	public String getCostPrice() {
		return cost_price;
	}

	public float getUnrealizedPnl() {
		return unrealized_pnl;
	}

	public void setUnrealizedPnl(float unrealized_pnl) {
		this.unrealized_pnl = unrealized_pnl;
	}

	public int getMarginPrecisionDisplay() {
		return margin_precision_display;
	}

	public void setMarginPrecisionDisplay(int margin_precision_display) {
		this.margin_precision_display = margin_precision_display;
	}

	public int getDirection() {
		return direction;
	}

	public String getPositionAmountDisplay() {
		return position_amount_display;
	}

	public String getPositionAmount() {
		return position_amount;
	}

	public String getMarkPrice() {
		return mark_price;
	}

	public String getContractSize() {
		return contract_size;
	}

	public void setPNL(double PNL) {
		this.PNL = PNL;
	}

	public double getPNL() {
		return PNL;
	}

}
