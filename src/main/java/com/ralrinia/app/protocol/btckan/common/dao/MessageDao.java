/*
 * Groups the parts of one message: its notify, current, group, root and source sections, each with
 * a getter and setter. Only getGroup carries @Nullable, so lint makes callers null-check the
 * group.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import androidx.annotation.Nullable;

public class MessageDao {

	private NotifyDao notify;
	private CurrentDao current;
	private TribeDao group;
	private RootDao root;
	private MessageSourceDao source;

	public NotifyDao getNotify() {
		return notify;
	}

	public void setNotify(NotifyDao notify) {
		this.notify = notify;
	}

	public CurrentDao getCurrent() {
		return current;
	}

	public void setCurrent(CurrentDao current) {
		this.current = current;
	}

	@Nullable
	public TribeDao getGroup() {
		return group;
	}

	public void setGroup(TribeDao group) {
		this.group = group;
	}

	public RootDao getRoot() {
		return root;
	}

	public void setRoot(RootDao root) {
		this.root = root;
	}

	public MessageSourceDao getSource() {
		return source;
	}

	public void setSource(MessageSourceDao source) {
		this.source = source;
	}
}
