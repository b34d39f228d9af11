/*
 * Result of a join-group request: the session id, join action and status, an avatar-update flag
 * and the group's avatar list. getGroupAvatarList flattens the avatar objects into a string array,
 * and isInGroup tests the status string.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.protocol.btckan.BkGroupAvatarListDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JoinGroupChatDao extends ResultDao implements Serializable {

	/**
	 * session_id : 12641391939h9l
	 * avatar_list : ["http://dd","http://dd"]
	 */

	public String session_id;
	public String join_action;
	public String join_status;
	public int update_avatar;
	public List<BkGroupAvatarListDao> avatar_list;

	public int getUpdateAvatar() {
		return update_avatar;
	}

	public List<BkGroupAvatarListDao> getAvatarList() {
		return avatar_list;
	}

	/**
	 * Returns an empty array, never null, when the list is null. Otherwise it copies each entry's
	 * avatar in order, so a list of two entries yields a two-element array. A null entry in the
	 * list would throw a NullPointerException.
	 */
	public String[] getGroupAvatarList() {
		List<String> avatars = new ArrayList<>();
		if (avatar_list == null) {
			return new String[0];
		}
		for (BkGroupAvatarListDao avatar : avatar_list) {
			avatars.add(avatar.getAvatar());
		}
		return avatars.toArray(new String[avatars.size()]);
	}

	public String getSessionId() {
		return session_id;
	}

	public String getJoinAction() {
		return join_action;
	}

	/**
	 * True only when join_status is exactly in_group; null or any other status gives false.
	 */
	public boolean isInGroup() {
		return "in_group".equals(join_status);
	}

}
