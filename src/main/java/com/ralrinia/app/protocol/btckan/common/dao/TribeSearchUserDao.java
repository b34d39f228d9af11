/*
 * Paged user-search result with public counters, the page's users and a sort value, extending
 * ResultDao.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

public class TribeSearchUserDao extends ResultDao {
    public int total_nums;
    public int total_pages;
    public int page_nums;
    public int cur_page;

    public List<TribeUserSimpleDao> items;
    public String sort;
}
