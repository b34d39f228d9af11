/*
 * Serializable record of one user's membership in a tribe: ids, status, level, time values and
 * activity counters. Every field is public and has a getter, and there are no setters. The two
 * posting-permission fields are returned as raw ints rather than booleans, so callers decide which
 * values mean allowed.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;

public class TribeUserDao implements Serializable {
    public String id;
    public String gid;
    public String userid;
    public int status;
    public int ctime;
    public int level;
    public int exp_time;
    public int ask_nums;
    public int blog_nums;
    public int feed_nums;

    public int get_content;
    public int last_time;

    public int can_post_blog;
    public int can_post_feed;

    /**
     * Returns the raw int with no conversion, unlike UserInfoDao's isCanPost, which compares with
     * 1.
     */
    public int getCanPostFeed() {
        return can_post_feed;
    }
    public int getCanPostBlog() {
        return can_post_blog;
    }
    public String getId() {
        return id;
    }

    public String getGid() {
        return gid;
    }

    public String getUserid() {
        return userid;
    }

    public int getLast_time() {
        return last_time;
    }

    public int getLevel() {
        return level;
    }

    public int getBlog_nums() {
        return blog_nums;
    }

    public int getFeed_nums() {
        return feed_nums;
    }

    public int getAsk_nums() {
        return ask_nums;
    }

    public int getCtime() {
        return ctime;
    }

    public int getExp_time() {
        return exp_time;
    }

    public int getStatus() {
        return status;
    }

    public int getGet_content() {
        return get_content;
    }
}
