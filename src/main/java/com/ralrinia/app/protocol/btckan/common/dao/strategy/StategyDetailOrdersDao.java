package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import java.io.Serializable;
import java.util.List;

/**
 * One side (buy or sell) of a strategy's open orders, a page at a time.
 */
public class StategyDetailOrdersDao implements Serializable {
    private int page;
    private int count;
    private List<StrategyOrderDao> items;

    public int getPage() {
        return page;
    }

    public int getCount() {
        return count;
    }

    public List<StrategyOrderDao> getItems() {
        return items;
    }
}
