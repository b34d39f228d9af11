/*
 * Response wrapper extending ResultDao that pairs a hash string with the list of SwapQuirePriceDao
 * quotes; both stay null until set, and the getter returns the stored list reference itself.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

import java.io.Serializable;
import java.util.List;

public class SwapQuirePriceListDao extends ResultDao implements Serializable {
    private String hash;
    private List<SwapQuirePriceDao> routes;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public List<SwapQuirePriceDao> getRoutes() {
        return routes;
    }

    public void setRoutes(List<SwapQuirePriceDao> routes) {
        this.routes = routes;
    }
}
