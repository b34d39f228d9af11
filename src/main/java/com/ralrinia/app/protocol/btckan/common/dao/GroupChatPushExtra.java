/*
 * Describes the chat session a push points to: its session id, a group flag, and an optional
 * business type and id. It is built either by parsing a JSON string, which records in success
 * whether parsing worked, or directly from values, which always counts as success.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatPushExtra implements Serializable {
	/**
	 * session_id : 123
	 * is_group : 1
	 * business_type :
	 * business_id :
	 */

	private String session_id;
	private int is_group; //群属性 1群 0个人会话
	private String business_type; //群业务类型，此值不为空时，则代表为机器业务群，如discuss广场，questlist任务、optionsselect二选一,engagement day4
	private String business_id;

	private boolean success;
	public boolean isSuccess() {
		return success;
	}

	/**
	 * optString and optInt return an empty string or 0 for missing keys instead of throwing. So
	 * any text that parses as a JSON object gives success true, even with none of these keys. Only
	 * text that is not a JSON object reaches the catch.
	 */
	public GroupChatPushExtra (String params) {
		success = false;
		try {
			JSONObject jo = new JSONObject(params);
			session_id = jo.optString("session_id");
			is_group = jo.optInt("is_group");
			business_type = jo.optString("business_type");
			business_id = jo.optString("business_id");
			success = true;
		} catch (JSONException e) {
			// On failure the fields stay at their defaults: null strings and is_group 0.
			success = false;
		}
	}

	public GroupChatPushExtra(String session_id, int is_group, String business_type, String business_id) {
		this.session_id = session_id;
		this.is_group = is_group;
		this.business_type = business_type;
		this.business_id = business_id;
		this.success = true;
	}

	public String getSessionId() {
		return session_id;
	}

	/**
	 * Returns the raw int rather than a boolean, so callers compare the result with 1 to test for
	 * a group.
	 */
	public int isGroup() {
		return is_group;
	}

	public String getBusinessType() {
		return business_type;
	}

	public String getBusinessId() {
		return business_id;
	}

}
