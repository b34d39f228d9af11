/*
 * Serializable balance holder built only through its five-argument constructor, since declaring
 * that constructor removes the implicit no-argument one; afterwards each field can be read or
 * replaced through its accessor pair.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class PraiseBalanceDao implements Serializable {
	private String pending;
	private int can_withdraw;
	private String income;
	private String available;
	private List<BalanceDetailDao> detail;

	/**
	 * Arguments come in the order can_withdraw, income, available, pending, detail, not field
	 * order; income, available and pending are adjacent Strings, so swapping two of them still
	 * compiles.
	 */
	public PraiseBalanceDao(int can_withdraw, String income, String available, String pending, List<BalanceDetailDao> detail) {
		this.can_withdraw = can_withdraw;
		this.income = income;
		this.available = available;
		this.pending = pending;
		this.detail = detail;
	}

	public String getPending() {
		return pending;
	}

	public void setPending(String pending) {
		this.pending = pending;
	}

	public int getCan_withdraw() {
		return can_withdraw;
	}

	public void setCan_withdraw(int can_withdraw) {
		this.can_withdraw = can_withdraw;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	/**
	 * Returns the stored list itself, so changes made through it are visible in this object.
	 */
	public List<BalanceDetailDao> getDetail() {
		return detail;
	}

	public void setDetail(List<BalanceDetailDao> detail) {
		this.detail = detail;
	}
}
