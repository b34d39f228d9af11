/*
 * Read-only record of the most recent withdrawal: user and account ids, coin and network, order
 * and serial numbers, amount, destination address or user, remark, status, a hash code string, and
 * creation and update times. Every value, including the amount and the times, is kept as received,
 * and only getters exist.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class LatestWithdrawDao implements Serializable {

	/**
	 * coinKey : USDT
	 * amount : 1.00000000
	 * toUserId : 0
	 * remark :
	 * status : Pending
	 */

	private String userId;
	private String coinKey;
	private String accountId;
	private String withdrawOrderId;
	/**
	 * Kept as a string (the sample is 1.00000000), so no precision is lost before callers parse
	 * it.
	 */
	private String amount;
	private AssertAddressDao toAddress;
	private String toUserId;
	private String remark;
	private String status;
	private String serialNo;
	private String updatedAt;
	private String createdAt;
	/**
	 * getHashCode returns this string field. It does not override Object.hashCode, which returns
	 * an int.
	 */
	private String hashCode;
	private String networkKey;

	public AssertAddressDao getToAddress() {
		return toAddress;
	}

	public String getUserId() {
		return userId;
	}

	public String getCoinKey() {
		return coinKey;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getWithdrawOrderId() {
		return withdrawOrderId;
	}

	public String getAmount() {
		return amount;
	}

	public String getToUserId() {
		return toUserId;
	}

	public String getRemark() {
		return remark;
	}

	public String getStatus() {
		return status;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getHashCode() {
		return hashCode;
	}

	public String getNetworkKey() {
		return networkKey;
	}
}
