/*
 * Result object extending ResultDao that carries one page of notification messages: page count,
 * page size and current page, a success code, the message list, and unread counts per category in
 * the nested UnReadNum. Accessors keep the snake_case field names and pass values through
 * unchanged.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NotifyMessagesDao extends ResultDao {
    private int total_pages;                       //总页数
    private int page_nums;                         //每页数量
    private int cur_page;                          //当前页数
    /**
     * Stored apart from whatever status ResultDao holds; this class does not interpret it.
     */
    private int success;
    /**
     * Null unless set, since nothing here creates a default.
     */
    private UnReadNum unread_nums;

    private List<MessageDao> items;                //消息列表

    public UnReadNum getUnread_nums() {
        return unread_nums;
    }

    public void setUnread_nums(UnReadNum unread_nums) {
        this.unread_nums = unread_nums;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    public int getPage_nums() {
        return page_nums;
    }

    public void setPage_nums(int page_nums) {
        this.page_nums = page_nums;
    }

    public int getCur_page() {
        return cur_page;
    }

    public void setCur_page(int cur_page) {
        this.cur_page = cur_page;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * object.
     */
    public List<MessageDao> getItems() {
        return items;
    }

    public void setItems(List<MessageDao> items) {
        this.items = items;
    }

    /**
     * Unread message counts for all messages and for the comment, up-vote, at-me and other
     * categories. No code here keeps all_msg equal to the sum of the others, so each count must be
     * read on its own.
     */
    public static class UnReadNum {
        private int all_msg;
        private int comment_msg;
        private int upvote_msg;
        private int atme_msg;
        private int other_msg;

        public int getAll_msg() {
            return all_msg;
        }

        public void setAll_msg(int all_msg) {
            this.all_msg = all_msg;
        }

        public int getComment_msg() {
            return comment_msg;
        }

        public void setComment_msg(int comment_msg) {
            this.comment_msg = comment_msg;
        }

        public int getUpvote_msg() {
            return upvote_msg;
        }

        public void setUpvote_msg(int upvote_msg) {
            this.upvote_msg = upvote_msg;
        }

        public int getAtme_msg() {
            return atme_msg;
        }

        public void setAtme_msg(int atme_msg) {
            this.atme_msg = atme_msg;
        }

        public int getOther_msg() {
            return other_msg;
        }

        public void setOther_msg(int other_msg) {
            this.other_msg = other_msg;
        }
    }
}
