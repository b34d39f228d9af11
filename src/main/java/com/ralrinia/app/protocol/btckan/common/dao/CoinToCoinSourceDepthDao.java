/*
 * Holds the body of a depth response for one coin-to-coin market, on top of the fields inherited
 * from ResultDao. It has getters only, so the values come from deserialization. last is kept as a
 * String, and max_step, items and depth_map are returned as stored.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import com.ralrinia.app.protocol.btckan.common.model.DepthMapBean;

import java.util.List;

public class CoinToCoinSourceDepthDao extends ResultDao {
    private int max_step;
    private List<ExchangeDepthDao> items;
    private List<DepthMapBean> depth_map;
    private String last;

    public List<ExchangeDepthDao> getItems() {
        return items;
    }

    public int getMax_step() {
        return max_step;
    }

    public List<DepthMapBean> getDepth_map() {
        return depth_map;
    }

    public String getLast() {
        return last;
    }
}
