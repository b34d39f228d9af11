/*
 * Holds one page of tribe article results: SourceDao items, page counters, a draft count, a sort
 * string and a group flag read as a boolean.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

public class TribeArticleDao extends ResultDao {
    private TribeDao source_group;

    /**
     * True only when has_group is exactly 1; 0, 2 or any other value reads as false.
     */
    public boolean getHasGroup() {
        return has_group == 1;
    }

    public int has_group;

    public int total_draft;

    public int cur_page;

    public int total_nums;

    public int page_nums;

    public int getTotal_draft() {
        return total_draft;
    }

    public int total_pages;

    public List<SourceDao> items;

    public String sort;
}
