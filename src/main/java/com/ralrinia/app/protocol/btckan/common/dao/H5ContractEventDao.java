/*
 * Builds an event with a name and a nested Param holding a market id and a contract id. The
 * constructor takes the two ids as plain strings and wraps them itself. The outer fields have no
 * getters, while Param has getters and setters for both ids.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class H5ContractEventDao {
	private String eventName;
	private Param params;

	public H5ContractEventDao(String eventName, String market_id, String contract_id) {
		this.eventName = eventName;
		params = new Param(market_id, contract_id);
	}

	public static class Param {
		String market_id;

		public Param(String market_id, String contract_id) {
			this.market_id = market_id;
			this.contract_id = contract_id;
		}

		public String getMarket_id() {
			return market_id;
		}

		public void setMarket_id(String market_id) {
			this.market_id = market_id;
		}

		public String getContract_id() {
			return contract_id;
		}

		public void setContract_id(String contract_id) {
			this.contract_id = contract_id;
		}

		String contract_id;
	}
}
