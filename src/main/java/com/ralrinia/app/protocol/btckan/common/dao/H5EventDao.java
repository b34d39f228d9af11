/*
 * Carries an event name with its parameters as one plain string, both fixed at construction.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class H5EventDao {
	private String eventName;
	private String params;

	public H5EventDao(String eventName, String params) {
		this.eventName = eventName;
		this.params = params;
	}

}
