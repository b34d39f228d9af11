/*
 * Holds the result of a combined search: one paged block of content items, a list of users, a list
 * of topics and a sort value, on top of the fields inherited from ResultDao. The nested
 * ContentListsDao carries the paging counters next to the items of the current page. Every field
 * stays null or 0 until its setter or a reflection-based mapper assigns it, and the getters hand
 * back the stored references as they are.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

public class TribeSearchAllDao extends ResultDao {
    private ContentListsDao content_lists;

    private String sort;

    private List<SourceUser> user_lists;

    private List<TopicInfoDao> topic_lists;

    public ContentListsDao getContent_lists() {
        return content_lists;
    }

    public void setContent_lists(ContentListsDao content_lists) {
        this.content_lists = content_lists;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public List<SourceUser> getUser_lists() {
        return user_lists;
    }

    public void setUser_lists(List<SourceUser> user_lists) {
        this.user_lists = user_lists;
    }

    /**
     * Returns the list stored through setTopic_lists; the getter and setter names differ, so tools
     * that pair bean accessors by name will not treat them as one property.
     */
    public List<TopicInfoDao> getSub_Topic_lists() {
        return topic_lists;
    }

    public void setTopic_lists(List<TopicInfoDao> topic_lists) {
        this.topic_lists = topic_lists;
    }

    /**
     * Paging counters plus the entries of one page; the counters are stored as given and never
     * checked against the size of items.
     */
    public static class ContentListsDao {

        private int total_nums;

        private int total_pages;

        private int page_nums;

        private int cur_page;

        /**
         * Stays null until setItems runs.
         */
        private List<SourceDao> items;

        public int getTotal_nums() {
            return total_nums;
        }

        public void setTotal_nums(int total_nums) {
            this.total_nums = total_nums;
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

        public List<SourceDao> getItems() {
            return items;
        }

        public void setItems(List<SourceDao> items) {
            this.items = items;
        }
    }

}
