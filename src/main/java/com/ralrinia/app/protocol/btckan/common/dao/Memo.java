/*
 * Read-only notice with a level, content, notification text and button label. contentTypeIsHtml
 * tells whether the content is HTML.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class Memo implements Serializable{

	private String level;
	private String content_type;
	private String content;
	private String notification_content;
	private String button;

	public String getLevel() {
		return level;
	}

	/**
	 * True only when content_type is exactly html; null or any other spelling, such as HTML in
	 * capitals, gives false.
	 */
	public boolean contentTypeIsHtml() {
		return "html".equals(content_type);
	}

	public String getContent() {
		return content;
	}

	public String getNotificationContent() {
		return notification_content;
	}

	public String getButton() {
		return button;
	}
}
