package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

/**
 * One exchange's order book for a pair; each level is [price, amount] as strings.
 */
public class ExchangeDepthDao {
    private String exchange;
    private String site_key;
    private List<List<String>> asks;
    private List<List<String>> bids;

    public String getExchange() {
        return exchange;
    }

    public String getSite_key() {
        return site_key;
    }

    public List<List<String>> getAsks() {
        return asks;
    }

    public List<List<String>> getBids() {
        return bids;
    }
}
