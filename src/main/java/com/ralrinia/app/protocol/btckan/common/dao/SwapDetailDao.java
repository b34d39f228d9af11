/*
 * Result wrapper exposing a single SwapDao detail through a read-only getter.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class SwapDetailDao extends ResultDao implements Serializable{
	private SwapDao detail;

	public SwapDao getDetail() {
		return detail;
	}

}
