/*
 * Adds one list of StrategyDetailDao entries to what ResultDao carries. getItems returns that list
 * as stored, or null if it is absent.
 */
package com.ralrinia.app.protocol.btckan.common.dao.strategy;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;

import java.util.List;

/**
 * A page of the user's strategies.
 */
public class MyStrategyDao extends ResultDao {
    private List<StrategyDetailDao> items;

    public List<StrategyDetailDao> getItems() {
        return items;
    }
}
