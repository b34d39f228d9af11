/*
 * Holds a license text and its id; the text is also available through getContent.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class LicenseDao {

	public String id;
	public String content;

	public String getContent() {
		return content;
	}
}
