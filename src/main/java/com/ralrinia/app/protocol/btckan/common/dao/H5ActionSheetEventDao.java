/*
 * Builds an action-sheet event from an event name plus a ParamBean carrying one string value. The
 * outer class has no getters.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class H5ActionSheetEventDao implements Serializable {

	private String eventName;
	private ParamBean params;

	public H5ActionSheetEventDao(String eventName, ParamBean params) {
		this.eventName = eventName;
		this.params = params;
	}

	public static class ParamBean implements Serializable {
		public ParamBean(String value) {
			this.value = value;
		}

		public String value;
	}
}
