/*
 * Result object extending ResultDao with the amount and quantity bounds for quick OTC trading,
 * plus a FastAmountDao of quick-pick choices. The camelCase accessors read and write the
 * snake_case fields directly, and no setter checks that a lower bound stays at or below its upper
 * bound.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class NewOTCQuickLimitDao extends ResultDao implements Serializable {
	//最小限额
	private double amount_lower;
	//最大限额
	private double amount_upper;
	//币币最小数量
	private double quantity_lower;
	//币币最大数量
	private double quantity_upper;
	//快速选择QUICK
	private FastAmountDao fast_amount;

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

	/**
	 * Returned as stored, so it is null until setFastAmount is called or the field is otherwise
	 * filled.
	 */
	public FastAmountDao getFastAmount() {
		return fast_amount;
	}

	public void setFastAmount(FastAmountDao fast_amount) {
		this.fast_amount = fast_amount;
	}
}
