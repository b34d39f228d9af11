/*
 * A search keyword with an id, text, search count and hot flag. The two-argument constructor
 * leaves search_nums null and is_hot 0.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class KeyWordDao {

	public KeyWordDao() {
	}

	public KeyWordDao(String id, String keywords) {
		this.id = id;
		this.keywords = keywords;
	}

	public String id;
	public String keywords;
	public String search_nums;
	public int is_hot;

	public int getIsHot() {
		return is_hot;
	}
}
