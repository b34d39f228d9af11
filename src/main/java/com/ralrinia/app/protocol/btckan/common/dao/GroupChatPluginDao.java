/*
 * Read-only view of one group chat plugin entry: its title, description, icon, an action and the
 * action's button title. No setters exist, so the values can only be filled by something that
 * writes the private fields directly, such as reflective deserialization or Java serialization.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class GroupChatPluginDao implements Serializable {

	/**
	 * title : 立即领取
	 * desc : 11
	 * icon : 11
	 * action : {"sheet":"page_name","param_id":"ActivityId","params":"params_string"}
	 * action_title : 立即领取
	 */

	private String title;
	private String desc;
	private String icon;
	private ActionBean action;
	private String action_title;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public ActionBean getAction() {
		return action;
	}

	public String getIcon() {
		return icon;
	}

	public String getActionTitle() {
		return action_title;
	}
}
