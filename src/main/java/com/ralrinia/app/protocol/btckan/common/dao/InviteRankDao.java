/*
 * One row of an invite ranking: an avatar, a user name, an invite total and a luckUser value.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class InviteRankDao {

	public String avatar;
	public String userName;
	public int    inviteTotal;
	public int    luckUser;
}
