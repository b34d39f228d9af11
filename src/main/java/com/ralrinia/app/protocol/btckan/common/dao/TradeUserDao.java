/*
 * Holds one trade user's avatar, nickname, verification icon and user id as public strings.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class TradeUserDao implements Serializable
{
	
	public String avatar;	//头像
	
	public String nickname;	//昵称
	
	public String vicon;   //认证
	
	public String userid;   //用户ID

}
