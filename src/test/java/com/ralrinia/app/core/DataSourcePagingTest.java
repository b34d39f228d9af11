package com.ralrinia.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralrinia.app.util.DataSourcePagingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The local paging of PositionHistoryFragment's back mode: 1-based pages of 10, the last one short, none past it. */
public class DataSourcePagingTest {
    @Test
    public void pagesCoverTheListOnceInOrder() {
        List<Integer> orders = new ArrayList<>();
        for (int i = 0; i < 25; i++) orders.add(i);
        // built as the fragment builds it: data first, then the page size
        DataSourcePagingUtils<Integer> paging = new DataSourcePagingUtils.Builder().setData(orders).setPageSize(10).build();
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), paging.loadData(1));
        assertEquals(10, (int) paging.loadData(2).get(0));
        assertEquals(Arrays.asList(20, 21, 22, 23, 24), paging.loadData(3));
        assertTrue(paging.loadData(4).isEmpty());
        assertTrue(paging.loadData(0).isEmpty());

        // a list that fills its last page exactly: that page is whole, the next is empty
        DataSourcePagingUtils<Integer> even = new DataSourcePagingUtils.Builder().setData(orders.subList(0, 20)).build();
        assertEquals(Arrays.asList(10, 11, 12, 13, 14, 15, 16, 17, 18, 19), even.loadData(2));
        assertTrue(even.loadData(3).isEmpty());

        // another page size, set before the data
        DataSourcePagingUtils<Integer> small = new DataSourcePagingUtils.Builder().setPageSize(4).setData(orders.subList(0, 10)).build();
        assertEquals(Arrays.asList(8, 9), small.loadData(3));

        assertTrue(new DataSourcePagingUtils.Builder().setData(new ArrayList<>()).build().loadData(1).isEmpty());
    }
}
