/*
 * Holds the notification type strings as constants and offers constructMessage, which switches on
 * a type string across six cases. A type that matches none of them leaves the switch without
 * entering any case.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class NotifyMessageFactory {
    //comment、atme、up_vote、system_message
    private static final String FEED_COMMENT = "feed_comment";//快讯评论
    private static final String BLOG_COMMENT = "blog_comment";
    private static final String CHILD_COMMENT = "child_comment";//快讯子项评论
    private static final String AT_ME = "at_me";//At到我
    private static final String UP_VOTE = "up_vote";//点赞
    private static final String SYSTEM_MESSAGE = "system_message";//系统通知

    /**
     * A switch on a String matches with equals, so type must equal a constant exactly, including
     * case, and a null type throws NullPointerException before any case is tried.
     */
    public void constructMessage(String type) {
        switch (type) {
            case FEED_COMMENT:

                break;
            case BLOG_COMMENT:

                break;
            case CHILD_COMMENT:
                break;
            case AT_ME:

                break;
            case UP_VOTE:

                break;
            case SYSTEM_MESSAGE:

                break;
        }
    }

}
