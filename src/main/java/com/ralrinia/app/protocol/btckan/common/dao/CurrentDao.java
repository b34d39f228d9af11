/*
 * Holds one content post: its id, type, title, content and creation time, counters for upvotes,
 * downvotes, shares, comments, views and a hot value, int flags for deleted, distributed and voted
 * state, and lists of image and tag strings. Each of the sixteen fields has a plain getter and
 * setter with no validation, so the object holds whatever values callers assign. The snake-case
 * field names, each starting with current_, are kept in the accessor names as well.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

public class CurrentDao {
    private int current_id;
    private String current_type;
    private String current_title;
    private String current_content;
    private long current_ctime;
    private int current_upvote_nums;
    private int current_downvote_nums;
    private int current_share_nums;
    private int current_comment_nums;
    private int current_view_nums;
    private int current_hot_val;
    /**
     * The deleted, distributed and voted flags are plain ints with no boolean helpers, so callers
     * compare the raw values themselves.
     */
    private int current_is_del;
    private int current_is_dist;
    private int current_is_voted;
    /**
     * Both list setters store the reference they are given and both getters return that same
     * reference, so changes a caller makes to a list later also change this object.
     */
    private List<String> current_images;
    private List<String> current_tags;

    public int getCurrent_id() {
        return current_id;
    }

    public void setCurrent_id(int current_id) {
        this.current_id = current_id;
    }



    public String getCurrent_type() {
        return current_type;
    }

    public void setCurrent_type(String current_type) {
        this.current_type = current_type;
    }

    public String getCurrent_title() {
        return current_title;
    }

    public void setCurrent_title(String current_title) {
        this.current_title = current_title;
    }

    public String getCurrent_content() {
        return current_content;
    }

    public void setCurrent_content(String current_content) {
        this.current_content = current_content;
    }

    public long getCurrent_ctime() {
        return current_ctime;
    }

    /**
     * The parameter is an int, which Java widens to long on assignment, so only values within int
     * range can come in through this setter even though the field and its getter are long.
     */
    public void setCurrent_ctime(int current_ctime) {
        this.current_ctime = current_ctime;
    }

    public int getCurrent_upvote_nums() {
        return current_upvote_nums;
    }

    public void setCurrent_upvote_nums(int current_upvote_nums) {
        this.current_upvote_nums = current_upvote_nums;
    }

    public int getCurrent_downvote_nums() {
        return current_downvote_nums;
    }

    public void setCurrent_downvote_nums(int current_downvote_nums) {
        this.current_downvote_nums = current_downvote_nums;
    }

    public int getCurrent_share_nums() {
        return current_share_nums;
    }

    public void setCurrent_share_nums(int current_share_nums) {
        this.current_share_nums = current_share_nums;
    }

    public int getCurrent_comment_nums() {
        return current_comment_nums;
    }

    public void setCurrent_comment_nums(int current_comment_nums) {
        this.current_comment_nums = current_comment_nums;
    }

    public int getCurrent_view_nums() {
        return current_view_nums;
    }

    public void setCurrent_view_nums(int current_view_nums) {
        this.current_view_nums = current_view_nums;
    }

    public int getCurrent_hot_val() {
        return current_hot_val;
    }

    public void setCurrent_hot_val(int current_hot_val) {
        this.current_hot_val = current_hot_val;
    }

    public int getCurrent_is_del() {
        return current_is_del;
    }

    public void setCurrent_is_del(int current_is_del) {
        this.current_is_del = current_is_del;
    }

    public int getCurrent_is_dist() {
        return current_is_dist;
    }

    public void setCurrent_is_dist(int current_is_dist) {
        this.current_is_dist = current_is_dist;
    }

    public int getCurrent_is_voted() {
        return current_is_voted;
    }

    public void setCurrent_is_voted(int current_is_voted) {
        this.current_is_voted = current_is_voted;
    }

    public List<String> getCurrent_images() {
        return current_images;
    }

    public void setCurrent_images(List<String> current_images) {
        this.current_images = current_images;
    }

    public List<String> getCurrent_tags() {
        return current_tags;
    }

    public void setCurrent_tags(List<String> current_tags) {
        this.current_tags = current_tags;
    }
}
