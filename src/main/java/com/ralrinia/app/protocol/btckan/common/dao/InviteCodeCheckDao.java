package com.ralrinia.app.protocol.btckan.common.dao;

/**
 * Result of an invite code check. timestamp is a string, and status and is_friend read 0 when
 * absent.
 */
public class InviteCodeCheckDao extends ResultDao{
	/**
	 * id : 123
	 * user_id : 123
	 * status : 1
	 * timestamp : 123
	 * nickname : sdskldlk
	 * signature : csdndsl
	 * avatar : sdfsdfsdf
	 */

	public String id;
	public String user_id;
	public int    status;
	public String	timestamp;
	public String	nickname;
	public String	signature;// 用户签名
	public String	avatar;
	public String	invite_nickname;// 邀请者昵称
	public String	invite_avatar;// 邀请者头像
	public String	type; // default:机构或默认码(不能添加好友), personal:个人邀请码(会自动添加好友)
	public int	is_friend; // 0:没有好友关系 1:有好友关系
}
