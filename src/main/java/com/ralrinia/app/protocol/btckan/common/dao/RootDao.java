/*
 * Plain holder for the root_* attributes of a record: id, type, title, content, an int creation
 * time, counters, flags, and lists of image and tag strings. Unlike most types in this package, it
 * neither extends ResultDao nor implements Serializable. Each field has a matching getter and
 * setter with no checks or conversions.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

public class RootDao {

    private int root_id;
    private String root_type;
    private String root_title;
    private String root_content;
    /**
     * Stored as an int, so any time value assigned must fit the int range. Values beyond it cannot
     * be represented in this field.
     */
    private int root_ctime;
    /**
     * The counters accept any int, including negative numbers, because the setters do no
     * validation.
     */
    private int root_upvote_nums;
    private int root_downvote_nums;
    private int root_share_nums;
    private int root_comment_nums;
    private int root_view_nums;
    private int root_hot_val;
    /**
     * The is_del, is_dist and is_voted flags are plain ints rather than booleans, so readers
     * compare them against numbers themselves.
     */
    private int root_is_del;
    private int root_is_dist;
    private int root_is_voted;
    /**
     * Both lists are null until set. The setters keep the reference passed in and the getters
     * return that same instance, so changes made through either side show up on the other.
     */
    private List<String> root_images;
    private List<String> root_tags;

    public int getRoot_id() {
        return root_id;
    }

    public void setRoot_id(int root_id) {
        this.root_id = root_id;
    }

    public String getRoot_type() {
        return root_type;
    }

    public void setRoot_type(String root_type) {
        this.root_type = root_type;
    }

    public String getRoot_title() {
        return root_title;
    }

    public void setRoot_title(String root_title) {
        this.root_title = root_title;
    }

    public String getRoot_content() {
        return root_content;
    }

    public void setRoot_content(String root_content) {
        this.root_content = root_content;
    }

    public int getRoot_ctime() {
        return root_ctime;
    }

    public void setRoot_ctime(int root_ctime) {
        this.root_ctime = root_ctime;
    }

    public int getRoot_upvote_nums() {
        return root_upvote_nums;
    }

    public void setRoot_upvote_nums(int root_upvote_nums) {
        this.root_upvote_nums = root_upvote_nums;
    }

    public int getRoot_downvote_nums() {
        return root_downvote_nums;
    }

    public void setRoot_downvote_nums(int root_downvote_nums) {
        this.root_downvote_nums = root_downvote_nums;
    }

    public int getRoot_share_nums() {
        return root_share_nums;
    }

    public void setRoot_share_nums(int root_share_nums) {
        this.root_share_nums = root_share_nums;
    }

    public int getRoot_comment_nums() {
        return root_comment_nums;
    }

    public void setRoot_comment_nums(int root_comment_nums) {
        this.root_comment_nums = root_comment_nums;
    }

    public int getRoot_view_nums() {
        return root_view_nums;
    }

    public void setRoot_view_nums(int root_view_nums) {
        this.root_view_nums = root_view_nums;
    }

    public int getRoot_hot_val() {
        return root_hot_val;
    }

    public void setRoot_hot_val(int root_hot_val) {
        this.root_hot_val = root_hot_val;
    }

    public int getRoot_is_del() {
        return root_is_del;
    }

    public void setRoot_is_del(int root_is_del) {
        this.root_is_del = root_is_del;
    }

    public int getRoot_is_dist() {
        return root_is_dist;
    }

    public void setRoot_is_dist(int root_is_dist) {
        this.root_is_dist = root_is_dist;
    }

    public int getRoot_is_voted() {
        return root_is_voted;
    }

    public void setRoot_is_voted(int root_is_voted) {
        this.root_is_voted = root_is_voted;
    }

    public List<String> getRoot_images() {
        return root_images;
    }

    public void setRoot_images(List<String> root_images) {
        this.root_images = root_images;
    }

    public List<String> getRoot_tags() {
        return root_tags;
    }

    public void setRoot_tags(List<String> root_tags) {
        this.root_tags = root_tags;
    }
}
