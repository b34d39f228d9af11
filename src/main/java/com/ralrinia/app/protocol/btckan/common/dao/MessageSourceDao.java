/*
 * Message source with an int source_id and a hot value. getSourceRowId returns source_id as text
 * (42 gives "42", and an unset value gives "0"). Any row id passed to the deprecated
 * setSource_row_id is therefore ignored by this getter.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class MessageSourceDao extends SourceDao {
	private int source_id;
	private int source_hot_val;

	@Override
	public String getSourceRowId() {
		return String.valueOf(source_id);
	}

	@Deprecated
	@Override
	public void setSource_row_id(String source_row_id) {
		super.setSource_row_id(source_row_id);
	}

	public int getSource_hot_val() {
		return source_hot_val;
	}

	public void setSource_hot_val(int source_hot_val) {
		this.source_hot_val = source_hot_val;
	}
}
