/*
 * Holds one page of about-me messages: MessageDao items, page counters, a success code, unread
 * counts, and upvote and praise numbers. @Keep stops code shrinking from removing or renaming the
 * class and its members.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TribeMessageCenterAboutMeDao extends ResultDao {

    /**
     * Reuses the unread-count type nested in NotifyMessagesDao.
     */
    private NotifyMessagesDao.UnReadNum unread_nums;
    private int total_pages;
    private int page_nums;
    private int cur_page;
    /**
     * Stored as an int rather than a boolean; callers decide what its values mean.
     */
    private int success;
    private List<MessageDao> items;
    private int upvote_num;
    private int praise_num;

    public NotifyMessagesDao.UnReadNum getUnread_nums() {
        return unread_nums;
    }

    public void setUnread_nums(NotifyMessagesDao.UnReadNum unread_nums) {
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

    public List<MessageDao> getItems() {
        return items;
    }

    public void setItems(List<MessageDao> items) {
        this.items = items;
    }

    /**
     * upvote_num and praise_num have getters but no setters, so nothing in this class changes them
     * from the values set at creation or the default 0.
     */
    public int getUpvote_num() {
        return upvote_num;
    }

    public int getPraise_num() {
        return praise_num;
    }
}
