/*
 * Response wrapper that adds a public, directly assignable tags list beside the ResultDao fields.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

public class TagListDao extends ResultDao {
    public List<TagDao> tags;
}
