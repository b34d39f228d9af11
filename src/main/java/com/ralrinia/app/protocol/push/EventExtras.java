/*
 * Holds an optional content type, item id and tab, each set one by one; with private fields and no
 * getters, the values leave the object only through field-level access such as Java serialization.
 */
package com.ralrinia.app.protocol.push;

import java.io.Serializable;

public class EventExtras implements Serializable {

	private String content_type;
	private String item_id;
	private String tab;

	public void setItemId(String item_id) {
		this.item_id = item_id;
	}

	public void setContentType(String content_type) {
		this.content_type = content_type;
	}

	public void setTab(String tab) {
		this.tab = tab;
	}
}
