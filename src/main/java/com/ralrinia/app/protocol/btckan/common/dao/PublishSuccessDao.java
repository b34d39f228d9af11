/*
 * Describes one published post as a ResultDao subclass: identifiers, text, creation time, vote and
 * comment counters, image and tag lists, the author as a SourceUser and the group as a TribeDao.
 * Numeric flags are kept as ints, and isDist and isTop turn two of them into booleans. Setters
 * exist only for the identifiers, text, images, author, group, article_type and those two flags;
 * counters, creation time, vote and delete states and tags can only be read through this class's
 * methods.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

public class PublishSuccessDao extends ResultDao {
	private String source_row_id;
	private String source_type;
	private String source_title;
	private String source_content;
	private long source_ctime;
	private int source_upvote_nums;
	private int source_downvote_nums;
	private int source_is_voted;
	private int source_comment_nums;
	private int source_is_del;
	private List<String> source_images;
	private List<String> source_tags;
	private SourceUser source_user;
	private String source_praise_amount;
	private int source_is_dist;
	private int source_is_top;
	private TribeDao source_group;
	private int source_is_praise;
	private int[] article_type;			// 1：原创；2：转载；3：推荐
	/**
	 * source_article_type is a List<Integer> kept alongside the int[] article_type; they are
	 * separate fields and neither is copied into the other.
	 */
	private List<Integer> source_article_type;

	public void setSourceRowId(String value) {
		this.source_row_id = value;
	}

	public void setSourceType(String value) {
		this.source_type = value;
	}

	public void setSourceTitle(String value) {
		this.source_title = value;
	}

	public void setSourceContent(String value) {
		this.source_content = value;
	}

	public void setSourceImages(List<String> value) {
		this.source_images = value;
	}

	public void setSourceUser(SourceUser value) {
		this.source_user = value;
	}

	public void setSourceGroup(TribeDao value){
		this.source_group = value;
	}

	public int getSourceIsVoted() {
		return source_is_voted;
	}

	/**
	 * Only the exact value 1 counts as true; 0, the default, and any other number give false.
	 * isTop below follows the same rule for source_is_top.
	 */
	public boolean isDist() {
		return source_is_dist == 1;
	}

	public boolean isTop() {
		return source_is_top == 1;
	}

	public void setSourceIsDist(int value){
		this.source_is_dist = value;
	}

	public void setSourceIsTop(int value) {
		this.source_is_top = value;
	}

	public String getSourceRowId() {
		return source_row_id;
	}

	public String getSourceType() {
		return source_type;
	}

	public String getSourceTitle() {
		return source_title;
	}

	public String getSourceContent() {
		return source_content;
	}

	public List<String> getSourceImages() {
		return source_images;
	}

	public List<String> getSourceTags() {
		return source_tags;
	}

	public SourceUser getSourceUser() {
		return source_user;
	}

	public long getSourceCtime() {
		return source_ctime;
	}

	public int getSourceUpVoteNums() {
		return source_upvote_nums;
	}

	public int getSourceDownVoteNums() {
		return source_downvote_nums;
	}

	public int getSourceCommentNums() {
		return source_comment_nums;
	}

	public TribeDao getSourceGroup() {
		return source_group;
	}

	public int getSourceIsDel() {
		return source_is_del;
	}

	/**
	 * Returns the stored array itself rather than a copy, so writing into it changes this object.
	 */
	public int[] getArticleType() {
		return article_type;
	}

	public void setArticleType(int[] value) {
		this.article_type = value;
	}

	public List<Integer> getSource_article_type() {
		return source_article_type;
	}
}
