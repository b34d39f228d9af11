/*
 * Wraps a single chat card, reachable both as a public field and through a getter.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class GroupInviteDao implements Serializable {
	public ChatCardDao chat;

	public ChatCardDao getChat() {
		return chat;
	}
}
