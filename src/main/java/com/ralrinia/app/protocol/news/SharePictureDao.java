/*
 * Serializable bundle of the text, time, comment count and source details used to build a shared
 * picture of a news item. The two constructors differ only in whether original_content and
 * contentPic are filled; with the shorter one both stay null.
 */
package com.ralrinia.app.protocol.news;

import java.io.Serializable;
import java.util.Date;

/**
 * 截屏图片模板
 */

public class SharePictureDao implements Serializable {
    public String extra;
    public String title;
    public String content;
    public String original_content;//原文
    public Date publish_time;
    public int comment_count;
    public String source_source_link_title;//来源
    public String source_avatar;
    public String id;
    public String contentPic;//内容图片

    /**
     * Leaves original_content and contentPic null, so callers that need the content picture must
     * use the longer constructor.
     */
    public SharePictureDao(String extra, String title, String content, Date publish_time, int comment_count,
                           String source_source_link_title, String source_avatar, String id) {
        this.extra = extra;
        this.title = title;
        this.content = content;
        this.publish_time = publish_time;
        this.comment_count = comment_count;
        this.source_source_link_title = source_source_link_title;
        this.source_avatar = source_avatar;
        this.id = id;
    }

    /**
     * Parameter order differs from field order: original_content and contentPic come right after
     * content, before publish_time.
     */
    public SharePictureDao(String extra, String title, String content,String original_content,String contentPic, Date publish_time, int comment_count,
                           String source_source_link_title, String source_avatar, String id) {
        this.extra = extra;
        this.title = title;
        this.content = content;
        this.original_content=original_content;
        this.publish_time = publish_time;
        this.comment_count = comment_count;
        this.source_source_link_title = source_source_link_title;
        this.source_avatar = source_avatar;
        this.id = id;
        this.contentPic = contentPic;
    }
}
