/*
 * Holds the three string identifiers of a prepay record, as public fields set by the constructor.
 */
package com.ralrinia.app.protocol.common;

public class Prepay {
	public String appUId;
	public String prepayNo;
	public String orderNo;

	public Prepay(String appUId, String prepayNo, String orderNo) {
		this.appUId = appUId;
		this.prepayNo = prepayNo;
		this.orderNo = orderNo;
	}
}
