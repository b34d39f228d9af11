/*
 * Three int flags for message operations: top, forward and copy.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class MsgOperation implements Serializable {

	/**
	 * top : 1
	 * forward : 1
	 * copy : 1
	 */

	public int top;
	public int forward;
	public int copy;
}
