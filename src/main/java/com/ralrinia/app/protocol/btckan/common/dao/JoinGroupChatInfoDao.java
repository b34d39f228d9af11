package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Group details shown for a join request. The join rules are in join_conditions, admin_confirm and
 * the condition list.
 */
public class JoinGroupChatInfoDao extends ResultDao implements Serializable{

	/**
	 * id : 3894054673613729
	 * title : Infinity Board
	 * public_intro : Infinity Board
	 * avatar : Infinity Board
	 * sign : Infinity Board
	 * member_count : 9999
	 * join_conditions : 0
	 * condition : [{"key":"coin","content":"检测用户，查看是否满足入群根据入群条件不同拿到以下参数","action":{"sheet":"wap_url","params":""}}]
	 * admin_confirm : 0
	 */

	public String id;
	public String title;
	public String public_intro;
	public String avatar;
	public String sign;
	public String admin;
	public String admin_nickname;
	public String admin_avatar;
	public int member_count;
	// 入群条件 join_apply, join_free, join_conditions
	public int join_conditions;
	// 群主审核 1 审核 0 不审核
	public int admin_confirm;
	/**
	 * Serializing this also serializes each ConditionBean and the ActionBean it holds.
	 */
	public List<ConditionBean> condition;
	public String join_status;
	/**
	 * audit is a string, so compare it with "1" rather than as a number.
	 */
	public String audit;// 1 审核中 0 未审核


	public static class ConditionBean implements Serializable{
		/**
		 * key : coin
		 * content : 检测用户，查看是否满足入群根据入群条件不同拿到以下参数
		 * action : {"sheet":"wap_url","params":""}
		 */

		public String key;
		public String content;
		public ActionBean action;
		// 1 不满足 0 满足
		public int status;
	}
}
