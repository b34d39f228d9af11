/*
 * Read-only sub-account entry with an id, a nickname, a balance string and an avatar. isSelect is
 * true only when is_select equals 1.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class SubAccountDao implements Serializable {

	private String id;
	private String nick_name;
	private String balance;
	private String avatar;
	private int is_select;

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nick_name;
	}

	public String getBalance() {
		return balance;
	}

	public String getAvatar() {
		return avatar;
	}

	public boolean isSelect() {
		return is_select == 1;
	}
}
