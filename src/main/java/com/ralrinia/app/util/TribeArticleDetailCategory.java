/*
 * Marks which list an article detail page shows; values hold no data.
 */
package com.ralrinia.app.util;

/**
 * 详情评论页，点赞，转发
 */
public enum  TribeArticleDetailCategory {
    COMMENT,
    COMMEND,
    REPOST
}
