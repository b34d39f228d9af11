/*
 * Groups string and integer codes: top-level source values, nested interfaces for like, article,
 * list, comment and sort types, and marker annotations. Nested interface fields are implicitly
 * public static final. The annotations have SOURCE retention and no elements, so they exist only
 * in source and enforce no value range themselves.
 */
package com.ralrinia.app.protocol.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SourceType {

//    请求动态数据类型
    public static final String ALL = "all";
    public static final String FEED = "feed";
    public static final String DIST = "dist";
    public static final String ASK = "ask";
    public static final String BLOG = "blog";
    public static final String USER = "user";
    /**
     * TRIBE sends the string group, so match on that value rather than the name.
     */
    public static final String TRIBE = "group";
    public static final String REPLY = "reply";
    public static final String COMMENT = "comment";
    public static final String COLLECTION = "collection";
    public static final String PURCHASED = "purchased";
    public static final String DRAFT = "draft";

//   喜欢和取消喜欢操作的类型
    public interface LikeType{
        String FEED = "feed";
        String ASK = "ask";
        String BLOG = "blog";
        String COMMENT = "comment";
    }

//    文章的类型
    public interface ArticleType{
        int DEFINE = 0;
        int ORIGINALLY = 1;
        int TRANSPORT = 2;
        int FIRST = 3;
    }

//    构建列表数据的类型
    public interface ListType{
        int UN_DEFINE = 0;
        int TRIBE = 1;
        int ARTICLE = 2;
        int COMMENT = 3;
    }

//     获取评论列表的数据类型
    public interface CommentType{
        String ESSAY = "feed";
        String ARTICLE = "blog";
        String COMMENT = "ask";
    }

    public interface SortType{
        /**
         * DEFAULT shares the value ctime_desc with BY_TIME_DESC, so the two cannot be told apart
         * once sent.
         */
        String DEFAULT = "ctime_desc";
        String BY_TIME_DESC = "ctime_desc";
        String BY_TIME_ASC = "ctime_asc";
        String BY_AGREE_DESC = "digs_desc";
        String BY_AGREE_ASC = "digs_asc";
        String BY_REPLY_DESC = "reply_desc";
        String BY_REPLY_ASC = "reply_asc";
        String BY_BEST_DESC = "best_desc";
        String BY_BEST_ASC = "best_asc";
        String BY_HOT_DESC = "hot_desc";
        String BY_HOT_ASC = "hot_asc";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeCurrentType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeLikeType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeSortType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeCommentType{
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeListType{
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeArticleType{
    }

}
