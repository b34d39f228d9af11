/*
 * Serializable page container holding mixed Serializable items with page counters; items starts as
 * an empty ArrayList rather than null.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TribeContentAdapterDao implements Serializable {

    public List<Serializable> items = new ArrayList<>();

    public int cur_page;

    public int total_nums;

    public int page_nums;

    public int total_pages;
}
