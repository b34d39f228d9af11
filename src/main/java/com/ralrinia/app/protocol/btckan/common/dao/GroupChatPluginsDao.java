/*
 * Result carrying two lists of group chat plugin entries, coupons and shortcuts. The getters
 * return the lists themselves, so changes made by callers affect this object.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class GroupChatPluginsDao extends ResultDao implements Serializable {
	private List<GroupChatPluginDao> coupon;
	private List<GroupChatPluginDao> shortcut;

	public List<GroupChatPluginDao> getCoupon() {
		return coupon;
	}

	public List<GroupChatPluginDao> getShortcut() {
		return shortcut;
	}
}
