/*
 * Holds one page of TribeDao groups with page counters, plus my_group and can_create_group int
 * values that are returned raw.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

public class TribeListDao extends ResultDao {
    private int my_group;
    private int can_create_group;
    public int cur_page;

    public int total_nums;

    public int page_nums;

    public int total_pages;

    public List<TribeDao> items;

    /**
     * Returned as an int, not a boolean, so callers interpret the value.
     */
    public int getCanCreateGroup() {
        return can_create_group;
    }

    public int getMy_group(){return my_group; }
}
